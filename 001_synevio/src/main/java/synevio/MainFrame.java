/*
 * Builds and shows a top-level window titled by a string decoded in the static initializer,
 * holding a TreeTable over a FileTreeModel inside a scroll pane. MainFrame keeps no reference to
 * the JFrame; the window listener receives this instance.
 */
package synevio;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class MainFrame {

    private static final String title;

    static {
        // each character is XOR-ed with a repeating five-value mask
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 115;
                    break;
                case 2:
                    mask = 22;
                    break;
                case 3:
                    mask = 40;
                    break;
                default:
                    mask = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        title = new String(chars).intern();
    }

    public MainFrame() {
        JFrame frame = new JFrame(title);
        TreeTable treeTable = new TreeTable(new FileTreeModel());
        frame.addWindowListener(new ExitOnCloseAdapter(this));
        frame.getContentPane().add(new JScrollPane(treeTable));
        // pack sizes the frame to its content's preferred size before setVisible shows it.
        frame.pack();
        frame.setVisible(true);
    }
}
