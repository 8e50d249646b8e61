/*
 * Renders cells by borrowing the component produced by its own ParamCellEditor and returning it as
 * the renderer component. Each call removes that component from the table model's listener list
 * before returning it.
 */
package synevio.strategyframe;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class TableCellRendererPanel extends Component implements TableCellRenderer
{
    private static final long serialVersionUID = 1L;
    ParamCellEditor renderer;
    
    public TableCellRendererPanel()
    {
        this.renderer = new ParamCellEditor();
    }
    
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object o, final boolean b, final boolean b2, final int n, final int n2)
    {
        final OrderButtonPanel component = this.renderer.getTableCellEditorComponent(table, o, b, n, n2);
        table.getModel().removeTableModelListener(component);
        return component;
    }
}
