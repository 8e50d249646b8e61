/*
 * Runnable that fires one stored TableModelEvent on one stored model when run, so the notification
 * can be scheduled to run later.
 */
package synevio;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

class TableChangeNotifier implements Runnable
{
  final QuotePanel quotePanel;

  private final AbstractTableModel model;

  private final TableModelEvent event;

  TableChangeNotifier(QuotePanel quotePanel, AbstractTableModel model, TableModelEvent event)
  {
    this.quotePanel = quotePanel;
    this.model = model;
    this.event = event;
  }

  @Override
  public void run()
  {
    model.fireTableChanged(event);
  }
}
