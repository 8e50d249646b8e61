package synevio;

import synevio.types.account.AccountPositions;
import synevio.types.positions.PositionTableModel;
import synevio.types.positions.TradePosition;

import java.util.List;

/**
 * The lower table of the account positions window: today's long and short positions
 * (symbol, side, quantity, currency, average price, last price, profit and loss).
 */
class DetailsTableModel extends PositionTableModel
{
	private static final long serialVersionUID = 1L;

	DetailsTableModel(AccountPositionsFrame owner, List<PersistentTableColumn> columns, ChangeMode[] changeModes, AccountPositions accountPositions)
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
			case 3:		return position.getSecurityDefinition() == null ? null : position.getSecurityDefinition().getCurrencyCode();
			case 4:		return price(position, position.getPrice());
			case 5:		return price(position, position.getLastPrice());
			default:	return money(position, position.getUnrealizedPnl());
		}
	}
}
