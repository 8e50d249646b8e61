/*
 * A cell editor that embeds a JTable and its header in the inherited panel, framed by a titled
 * raised bevel border around a lowered bevel border. The table gets a resize listener bound to
 * this editor, and the edited value comes back as its string form.
 */
package synevio;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.CompoundBorder;

class TitledTableCellEditor extends ObjectTreeCellEditor {
    protected JTable table;
    private static final String[] texts;
    
    public TitledTableCellEditor(JTable table) {
        super(table);
        this.table = table;
        this.table.addComponentListener(new TableResizeListener(this));
        // texts[2] is the border title; 1 and 2 are the TitledBorder justification and position
        // constants LEFT and TOP.
        final CompoundBorder border = BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(), TitledTableCellEditor.texts[2], 1, 2), BorderFactory.createLoweredBevelBorder());
        this.panel.setBorder(border);
        // The first two texts act as layout constraints placing the table and its header within
        // the panel.
        this.panel.add(this.table, TitledTableCellEditor.texts[0]);
        this.panel.add(this.table.getTableHeader(), TitledTableCellEditor.texts[1]);
    }
    
    @Override
    public Object getCellEditorValue() {
        return value.toString();
    }
    
    // Decodes an XOR-obfuscated string literal
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    static {
        // All three texts are decoded once at class load, so they exist before any editor is
        // constructed.
        final String[] decoded = new String[3];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        texts = decoded;
    }
}
