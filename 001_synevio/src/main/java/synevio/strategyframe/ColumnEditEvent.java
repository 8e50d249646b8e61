/*
 * A table model event sourced from a SpanColumn that also carries the column names and a parallel
 * array of per-column editable flags.
 */
package synevio.strategyframe;

import javax.swing.event.TableModelEvent;

public class ColumnEditEvent extends TableModelEvent
{
    public String[] columnNames;
    public boolean[] columnEditable;
    
    public ColumnEditEvent(final SpanColumn treeModel, final String[] columnNames, final boolean[] columnEditable)
    {
        super(treeModel);
        this.columnNames = columnNames;
        this.columnEditable = columnEditable;
    }
}
