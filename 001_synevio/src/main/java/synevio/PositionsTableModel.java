package synevio;

import synevio.types.account.AccountPositions;
import synevio.types.positions.PositionTableModel;
import synevio.types.positions.TradePosition;

import java.util.List;

/**
 * The upper table of the account positions window: a row a position, in the window's columns
 * (symbol, side, quantity, average price, last price, currency, profit and loss).
 */
class PositionsTableModel extends PositionTableModel
{
	private static final long serialVersionUID = 1L;

	PositionsTableModel(AccountPositionsFrame owner, List<PersistentTableColumn> columns, ChangeMode[] changeModes, AccountPositions accountPositions)
	{
		super(owner, columns, changeModes, accountPositions);
	}

	@Override
	protected Object valueOf(TradePosition position, int column)
	{
		switch (column)
		{
			case 0:		return position.getExchSym();
			case 1:		return position.getLongShort();
			case 2:		return position.getQuantity();
			case 3:		return price(position, position.getPrice());
			case 4:		return price(position, position.getLastPrice());
			case 5:		return position.getSecurityDefinition() == null ? null : position.getSecurityDefinition().getCurrencyCode();
			default:	return money(position, position.getUnrealizedPnl());
		}
	}
}
