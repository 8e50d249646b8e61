/*
 * JTable built from row and column counts. It reports its preferred size as the scrollable
 * viewport size, printing the preferred and current sizes to standard output on each call, and
 * always fills the viewport height, while the two track-viewport overrides only defer to JTable.
 */
package synevio;

import java.awt.Dimension;

import javax.swing.JTable;

public class PrintingTable extends JTable {
    // XOR-encoded strings, decoded when the class loads
    private static final String[] STRINGS = {decode(""), decode("")};

    // Constructor
    public PrintingTable(int rows, int columns) {
        super(rows, columns);
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        // Runs every time an enclosing scroll pane asks for its viewport size, so this output can
        // repeat on each layout pass.
        System.out.println("" + STRINGS[0] + getPreferredSize());
        System.out.println(STRINGS[1] + getSize());
        return getPreferredSize();
    }
    
    @Override
    public boolean getScrollableTracksViewportHeight() {
        return super.getScrollableTracksViewportHeight();
    }
    
    @Override
    public boolean getScrollableTracksViewportWidth() {
        return super.getScrollableTracksViewportWidth();
    }
    
    @Override
    public boolean getFillsViewportHeight() {
        // Stretches the table to the full viewport height even when it has few rows, so the empty
        // area below the rows still belongs to the table.
        return true;
    }
}
