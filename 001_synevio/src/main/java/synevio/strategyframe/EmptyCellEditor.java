/*
 * A ParamCellEditor2 variant that never edits: it nulls the inherited editorCache and emptyKey,
 * prepares no component, reports no value and declares every cell non-editable.
 */
package synevio.strategyframe;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JTable;

public class EmptyCellEditor extends ParamCellEditor2
{
    private static final long serialVersionUID = 1L;
    private static final String errorMessage;
    
    static {
        // the string is stored XOR-masked and decoded once here
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 116;
                    break;
                case 1:
                    mask = 5;
                    break;
                case 2:
                    mask = 80;
                    break;
                case 3:
                    mask = 20;
                    break;
                default:
                    mask = 6;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        errorMessage = new String(chars).intern();
    }
    
    public EmptyCellEditor()
    {
        this.editorCache = null;
        this.emptyKey = null;
    }
    
    @Override
    public JComponent prepareEditor(final JTable table, final Object value, final boolean isSelected, final int row, final int column)
    {
        // Callers of this hook always get null, never an editor component.
        return null;
    }
    
    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column)
    {
        // JTable's editCellAt asks the editor's isCellEditable before requesting a component, so
        // with false returned below this is not reached through normal editing; a direct call
        // fails with errorMessage.
        throw new RuntimeException(EmptyCellEditor.errorMessage);
    }
    
    @Override
    public Object getCellEditorValue()
    {
        // No value is produced because no edit can start.
        return null;
    }
    
    @Override
    public boolean isCellEditable(final EventObject event)
    {
        return false;
    }
}
