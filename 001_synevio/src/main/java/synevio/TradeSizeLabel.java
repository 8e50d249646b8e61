/*
 * A left-aligned label that shows the size of a quote's last trade as a whole number and keeps a
 * reference to its QuotePanel.
 */
package synevio;

import synevio.types.quotes.Quote;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

class TradeSizeLabel extends JLabel {



	private static final long serialVersionUID = 1L;


	final QuotePanel owner;


	TradeSizeLabel(QuotePanel quotepanel) {
		super();
		owner = quotepanel;
		setHorizontalAlignment(SwingConstants.LEFT);
	}


	public void updateLastTradeSize(Quote quote) {
		// With no quote or no last trade the method returns early, so the label keeps whatever it
		// showed before.
		if (quote == null || quote.getLastTrade() == null)
			return;
		if (quote.getLastTradeSize() == null) {
			setText("");
			return;
		}
		// intValue drops any fractional part of the size, so 12.7 is shown as 12.
		setText(Integer.toString(quote.getLastTradeSize().intValue()));
	}

}
