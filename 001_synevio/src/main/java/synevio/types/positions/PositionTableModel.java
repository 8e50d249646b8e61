package synevio.types.positions;

import synevio.ChangeMode;
import synevio.PersistentTableColumn;
import synevio.RefreshingNumericLabel;
import synevio.types.Utils;
import synevio.types.account.AccountPositions;
import synevio.types.account.Position;
import synevio.types.account.PositionSet;
import synevio.types.trading.SecurityDefinition;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * The positions of an account as table rows: one TradePosition a row, whose cells are the
 * refreshing labels of its ColumnList, one a column, flashing by the column's change mode.
 * A row keeps its labels over reloads while its position stays, so that changed values flash.
 */
public abstract class PositionTableModel extends AbstractTableModel
{
  private static final long serialVersionUID = 1L;
  public static int mode;

  protected final Component owner;
  protected final List<PersistentTableColumn> columns;
  // the change mode of each column, by model index
  final ChangeMode[] columnIds;
  protected AccountPositions accountPositions;
  protected PositionType positionType = PositionType.individual;
  protected List<TradePosition> rows = new ArrayList<TradePosition>();
  private final PositionCellRenderer cellRenderer = new PositionCellRenderer(this);

  protected PositionTableModel(Component owner, List<PersistentTableColumn> columns, ChangeMode[] changeModes, AccountPositions accountPositions)
  {
    this.owner = owner;
    this.columns = columns;
    this.columnIds = changeModes;
    this.accountPositions = accountPositions;
  }

  // the text of a cell
  protected abstract Object valueOf(TradePosition position, int column);

  // a price as the instrument shows it
  protected static String price(TradePosition position, BigDecimal price)
  {
    if (price == null)
      return null;
    SecurityDefinition definition = position.getSecurityDefinition();
    return definition == null ? price.toPlainString() : definition.formatPrice(price);
  }

  // an amount of money in the currency of the position's sub-account
  protected static String money(TradePosition position, BigDecimal amount)
  {
    return Utils.formatDollarValue(amount, position.getSubAccountId());
  }

  @Override
  public int getRowCount()
  {
    return rows.size();
  }

  @Override
  public int getColumnCount()
  {
    return columns.size();
  }

  @Override
  public String getColumnName(int column)
  {
    for (PersistentTableColumn c : columns)
      if (c.getModelIndex() == column)
        return String.valueOf(c.getHeaderValue());
    return "";
  }

  @Override
  public Object getValueAt(int row, int column)
  {
    TradePosition position = rows.get(row);
    RefreshingNumericLabel cell = ((ColumnList)position.getColumnSource()).getColumns().get(column);
    Object value = valueOf(position, column);
    cell.setText(value == null ? "" : value.toString());
    return cell;
  }

  public PositionCellRenderer getCellRenderer()
  {
    return cellRenderer;
  }

  public AccountPositions getAccountPositions()
  {
    return accountPositions;
  }

  public void setAccountPositions(AccountPositions accountPositions)
  {
    this.accountPositions = accountPositions;
  }

  public void setPositionType(PositionType positionType)
  {
    this.positionType = positionType;
  }

  public TradePosition getPosition(int row)
  {
    return rows.get(row);
  }

  // the positions of the rows: net positions, or today's long and short ones
  protected List<TradePosition> loadPositions()
  {
    PositionSet set = positionType == PositionType.longshorttoday
        ? accountPositions.getConsolidatedLongShortPositions()
        : accountPositions.getConsolidatedPositionsNotIncludingFlat();
    List<TradePosition> list = new ArrayList<TradePosition>();
    for (Position position : set)
      list.add(new TradePosition(position, accountPositions.getCurrentPrice(position.getExchSym())));
    return list;
  }

  private static String keyOf(TradePosition position)
  {
    return position.getExchSym() + position.getLongShort() + position.getEventId();
  }

  public void reload()
  {
    Map<String, ColumnProvider> cells = new HashMap<String, ColumnProvider>();
    for (TradePosition position : rows)
      cells.put(keyOf(position), position.getColumnSource());
    List<TradePosition> list = accountPositions == null ? new ArrayList<TradePosition>() : loadPositions();
    for (TradePosition position : list)
    {
      ColumnProvider source = cells.remove(keyOf(position));
      position.setColumnSource(source != null ? source : new ColumnList(this, this));
    }
    rows = list;
  }

  public void reset()
  {
    rows = new ArrayList<TradePosition>();
  }

  // new prices from the account's quotes: the last price, P&L and value of each row
  public void priceDataChanged()
  {
    for (TradePosition position : rows)
      position.updateLastPrice(accountPositions.getCurrentPrice(position.getExchSym()));
    fireTableDataChanged();
  }
}
