/*
 * Builds a list of RefreshingNumericLabel objects, one per column of a position table model, with
 * decimals allowed on each label. The list is handed out through getColumns, and the class itself
 * serves as the ColumnProvider that a TradePosition can hold.
 */
package synevio.types.positions;

import synevio.RefreshingNumericLabel;

import java.util.ArrayList;
import java.util.List;

class ColumnList
  implements ColumnProvider
{
  private List<RefreshingNumericLabel> columns;
  final PositionTableModel table;
  
  ColumnList(PositionTableModel paramPositionTableModel1, PositionTableModel paramPositionTableModel2)
  {
    this.table = paramPositionTableModel1;
    this.columns = new ArrayList<>();
    for (int i = 0; i < paramPositionTableModel2.getColumnCount(); i++)
    {
      // Each label reads from the second model but takes its column id from the first model's
      // columnIds at the same index, so that array must be at least as long as the second model's
      // column count.
      RefreshingNumericLabel localRefreshingNumericLabel = new RefreshingNumericLabel(paramPositionTableModel2, paramPositionTableModel1.columnIds[i]);
      localRefreshingNumericLabel.setDecimalAllowed(true);
      this.columns.add(localRefreshingNumericLabel);
    }
  }
  
  public List<RefreshingNumericLabel> getColumns()
  {
    return this.columns;
  }
}
