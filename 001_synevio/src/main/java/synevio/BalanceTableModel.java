/*
 * Builds the rows and cells of the account summary's positions table on top of PositionTableModel.
 * loadPositions produces the rows according to fillFilter: the superclass's net positions, today's
 * fills wrapped as TradePosition objects, or both, positions first. valueOf maps a column index to
 * a ColumnKind constant by ordinal and reads the matching field of the row. The Actions column is
 * the only one marked editable.
 */
package synevio;

import synevio.types.account.AccountPositions;
import synevio.types.positions.FillFilterMode;
import synevio.types.positions.PositionTableModel;
import synevio.types.positions.TradePosition;
import synevio.types.trading.OrderUpdate;
import synevio.types.trading.SecurityDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * The positions table of the account summary (PositionsFrame): the net positions and/or today's
 * fills of the selected sub-account, in the columns of ColumnKind, with an Actions cell.
 */
class BalanceTableModel extends PositionTableModel
{
	private static final long serialVersionUID = 1L;
	private static final ColumnKind[] KINDS = ColumnKind.values();

	// what the rows are: positions, fills or both (the frame's combo)
	FillFilterMode fillFilter = FillFilterMode.both;

	BalanceTableModel(PositionsFrame owner, List<PersistentTableColumn> columns, ChangeMode[] changeModes, AccountPositions accountPositions)
	{
		super(owner, columns, changeModes, accountPositions);
	}

	@Override
	protected List<TradePosition> loadPositions()
	{
		// In fills mode the list starts empty instead of loading positions; in positions mode it
		// is returned without fills.
		List<TradePosition> list = fillFilter == FillFilterMode.fills ? new ArrayList<TradePosition>() : super.loadPositions();
		if (fillFilter == FillFilterMode.positions)
			return list;
		for (OrderUpdate fill : accountPositions.getAllFills())
		{
			SecurityDefinition definition = accountPositions.getSecurityDefinition(fill.getExchange(), fill.getSymbol());
			// The fill is tagged with the sub-account id. Its definition may be null when the
			// exchange and symbol are unknown, and its last price is taken from the current price
			// of its symbol.
			TradePosition position = new TradePosition(fill, accountPositions.mSubAccountId, definition, null);
			position.updateLastPrice(accountPositions.getCurrentPrice(position.getExchSym()));
			list.add(position);
		}
		return list;
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		// Every other column is read-only, whatever the row.
		return column == ColumnKind.Actions.ordinal();
	}

	@Override
	protected Object valueOf(TradePosition position, int column)
	{
		SecurityDefinition definition = position.getSecurityDefinition();
		// Column indices must follow the order of the ColumnKind constants and stay below their
		// count.
		switch (KINDS[column])
		{
			case Account:		return position.getAccountNumber();
			case Exchange:		return position.getExchange();
			case Symbol:		return position.getSymbol();
			// A row without a security definition shows empty Description and Currency cells.
			case Description:	return definition == null ? null : definition.getProductDescription();
			case Currency:		return definition == null ? null : definition.getCurrencyCode();
			case Date:			return position.getDate();
			case Side:			return position.getLongShort();
			case Quantity:		return position.getQuantity();
			// Prices and amounts go through the superclass's price and money helpers, which are
			// given the row too.
			case Price:			return price(position, position.getPrice());
			case Last:			return price(position, position.getLastPrice());
			case ProfitLoss:	return money(position, position.getUnrealizedPnl());
			case Value:			return money(position, position.getMarketValue());
			// Actions, and any other kind not listed, has no value here.
			default:			return null;
		}
	}
}
