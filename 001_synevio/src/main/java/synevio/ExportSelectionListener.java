/*
 * For each value selected in the owner's result list for this listener's ExportType, builds an
 * exchange-and-symbol code and opens a SecurityDetailFrame for it, using the ISO code of the
 * owner's exchange.
 */
package synevio;

import synevio.types.Utils;
import synevio.types.trading.ExchangeNameAliases;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportSelectionListener
	implements ActionListener
{
	final OptionChainFrame owner;

	private final ExportType	category;


	ExportSelectionListener(OptionChainFrame ocf, ExportType type)
	{
		owner = ocf;
		category = type;
	}

	public void actionPerformed(ActionEvent e)
	{

		// Uses the enum ordinal as the index, so resultLists must follow the declaration order of
		// ExportType.
		Object[] list = owner.resultLists[category.ordinal()].getSelectedValues();

		for(Object objectItem : list)
		{
			// Every selected value must be a String, or the cast throws.
			String item = (String) objectItem;
			String symbol = OptionChainFrame.toSymbol(owner, item);

			String exchangeCode = ExchangeNameAliases.iso(owner.exchange);

			String unsplitCode = Utils.encodeExchangeAndSymbol(exchangeCode, symbol);

			SecurityDetailFrame.open(unsplitCode, TradeWindow.getInstance());
		}
	}
}
