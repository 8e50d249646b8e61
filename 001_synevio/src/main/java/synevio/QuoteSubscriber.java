/*
 * Fetches a quote snapshot for the exchange and symbol typed into the details panel. If that pair
 * resolves to a known security definition, it subscribes the quote view to quotes, refreshes it
 * and returns focus to the search field.
 */
package synevio;

import synevio.types.SecurityDefinitions;
import synevio.types.Utils;
import synevio.types.quotes.Quote;
import synevio.types.trading.ExchangeNameAliases;
import synevio.types.trading.SecurityDefinition;

class QuoteSubscriber implements Runnable {
	private final SecurityDetailsPanel detailsPanel;
	final ConfigHolder quoteView;

	QuoteSubscriber(ConfigHolder quoteView, SecurityDetailsPanel detailsPanel) {
		this.quoteView = quoteView;
		this.detailsPanel = detailsPanel;
	}

	@Override
	public void run() {
		// The exchange text is mapped to its ISO form first; a null quote skips only the snapshot
		// update, not the subscription.
		Quote quote = Lorritix.client.getQuote(ExchangeNameAliases.iso(this.detailsPanel.exchangeField.getText()), this.detailsPanel.symbolField.getText());
		if (quote != null) {
			this.quoteView.updateQuote(quote);
		}
		SecurityDefinition def = SecurityDefinitions.getDefinitionByEncoded(Utils.encodeExchangeAndSymbol(this.detailsPanel.exchangeField.getText(), this.detailsPanel.symbolField.getText()));
		if (def == null) {
			return;
		}
		Lorritix.client.subscribeToQuotes(this.quoteView, def.getExchange(), def.getSymbol());
		this.quoteView.refresh();
		TradeWindow.instance.searchField.requestFocus();
	}
}
