/*
 * Centered label in AppContext2's font 1 that shows a quote's last trade price, formatted by the
 * owning panel's price formatter. A null quote, or a quote with no last trade, leaves the previous
 * text in place.
 */
package synevio;

import synevio.types.quotes.Quote;

import java.awt.Font;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import zenvolio.fast.AppContext2;

class LastPriceLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	LastPriceLabel(QuotePanel o) {
		super();
		this.owner = o;
		Font control = AppContext2.getInstance().getFont(1);
		setFont(control);
		setHorizontalAlignment(SwingConstants.CENTER);
	}
	
	final QuotePanel owner;

	public void updateLastPrice(Quote q) {
		BigDecimal lp;
		if(0 == AppState.guard) {
			if (q == null) {
				lp = null;
			} else {
				lp = q.getLastTrade();
			}
		} else {
			lp = q.getLastTrade();
		}
		if(0 == AppState.guard) {
			if (null == lp) return;
			String formatted = owner.priceFormatter.formatPrice(lp);
			LastPriceLabel.this.setText(formatted);
		}
	}
}
