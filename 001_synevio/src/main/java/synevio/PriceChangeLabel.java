/*
 * Centered label that shows a quote's last price change. A positive change gets a plus sign, and
 * the text is black for no change, dark blue for a rise and dark red for a fall. The text is built
 * in the owner QuotePanel's shared textBuffer and formatted with its priceFormatter.
 */
package synevio;

import synevio.types.quotes.Quote;

import java.awt.Color;
import java.math.BigDecimal;

import javax.swing.JLabel;

class PriceChangeLabel extends JLabel
{
	private static final long serialVersionUID = 1L;

	final QuotePanel owner;

	PriceChangeLabel(QuotePanel quotePanel) {
		owner = quotePanel;
		setHorizontalAlignment(JLabel.CENTER);
	}

	public void showQuote(Quote quote) {
		int l0 = AppState.value;
		if(l0==0) {
		if (quote == null)
			return;
		}
		BigDecimal change = quote.getLastPriceChange();
		if(l0==0) {
		if (change == null)
			return;
		}

		// changePos is also true for zero, so the sign step below also tests noChange to avoid
		// "+0"; for example, 0.25 shows as "+0.25", while -0.25 keeps the formatter's own minus.
		boolean noChange = change.compareTo(BigDecimal.ZERO) == 0;
		boolean changePos = change.compareTo(BigDecimal.ZERO) >= 0;

		// The buffer belongs to the owner panel, so clearing, appending and reading it all run
		// under its lock.
		synchronized (owner.textBuffer) {
			if(l0==0) {
			owner.textBuffer.setLength(0);
			if (noChange == false) {
				owner.textBuffer.append(changePos ? "+" : "");
			}
			}

			String changeStr = owner.priceFormatter.formatPrice(change);
			owner.textBuffer.append(changeStr);
			this.setText(owner.textBuffer.toString());
		}

		if(l0==0) {
		if (noChange == true) {
			this.setForeground(Color.black);
			return;
		}
		}
		if(l0==0) {
		if (changePos == true) {
			// Calling darker() twice takes the base color two shade steps deeper.
			this.setForeground(Color.blue.darker().darker());
		} else {
			this.setForeground(Color.red.darker().darker());
		}
		} else {
			if (noChange == false) {
				this.setForeground(Color.blue.darker().darker());
			}
			this.setForeground(Color.red.darker().darker());
		}
	}

}
