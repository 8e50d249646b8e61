/*
 * A plain TableModelEvent whose source is a SpanColumn, carrying no extra state.
 */
package synevio.strategyframe;

import javax.swing.event.TableModelEvent;

public class TableEventWrapper extends TableModelEvent
{
    private static final long serialVersionUID = 1L;
    
     TableEventWrapper(final SpanColumn treeModel)
    {
        super(treeModel);
    }
}
