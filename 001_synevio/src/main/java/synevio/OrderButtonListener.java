/*
 * On a mouse press, builds a market BUY order for quantity 1 on the exchange and symbol of the
 * panel's position. It then opens StrategyView for that order with the panel's owner. Finally it
 * casts the owner's balanceTable cell editor to PositionCellEditor and stops editing.
 */
package synevio;

import synevio.strategyframe.StrategyView;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderSide;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class OrderButtonListener extends MouseAdapter
{
	final GradientPanel2 panel;

	// strings are kept XOR-masked and unmasked once when the class is loaded
	private static final String[] TEXTS = {unmask(""), unmask("")};

	OrderButtonListener(final GradientPanel2 p_panel)
	{
		super();
		panel = p_panel;
	}

	/**
	 * Same position-cycled XOR as the other classes, with its own five keys.
	 */
	private static String unmask(final String p_text)
	{
		final char[] chars = p_text.toCharArray();

		for (int i = 0; i < chars.length; i++)
		{
			final int mask;

			switch (i % 5)
			{
				case 0:
					mask = 81;
					break;
				case 1:
					mask = 121;
					break;
				case 2:
					mask = 64;
					break;
				case 3:
					mask = 79;
					break;
				default:
					mask = 63;
					break;
			}

			chars[i] = (char) (chars[i] ^ mask);
		}

		return new String(chars).intern();
	}

	@Override
	public void mousePressed(final MouseEvent e)
	{
		final OrderRequest oe = OrderRequestFactory.newMarketOrder(
				OrderSide.BUY, 1, GradientPanel2.getPosition(panel).getExchange(),
				GradientPanel2.getPosition(panel).getSymbol());
		// Editing is stopped only after openForRequest returns, and it requires the table's
		// current cell editor to be a PositionCellEditor.
		StrategyView.openForRequest(
				TEXTS[1],
				TEXTS[0], oe, null,
				GradientPanel2.getOwner(panel));
		((PositionCellEditor) GradientPanel2.getOwner(panel).balanceTable
				.getCellEditor()).fireEditingStopped();
	}
}
