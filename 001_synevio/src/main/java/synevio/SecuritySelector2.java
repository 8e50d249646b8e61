/*
 * Resolves an encoded security and submits it to the trade window; an unknown one opens an option
 * chain frame instead. Either way, focus returns to the search field.
 */
package synevio;

import synevio.types.SecurityDefinitions;
import synevio.types.trading.SecurityDefinition;

class SecuritySelector2 implements Runnable {
	private final String encodedSecurity;
	final TradeWindow frame;

	SecuritySelector2(TradeWindow frame, String encodedSecurity) {
		this.frame = frame;
		this.encodedSecurity = encodedSecurity;
	}

	@Override
	public void run() {
		SecurityDefinition def = SecurityDefinitions.getDefinitionByEncoded(this.encodedSecurity);
		if (def == null) {
			// The null branch returns early so submitSecurity is never reached without a
			// definition.
			OptionChainFrame.openWith(this.frame, this.frame, Answer.no, BoolChoice.yes, TradeWindow.instance.getTitle());
			TradeWindow.instance.searchField.requestFocusInWindow();
			return;
		}
		TradeWindow.submitSecurity(def);
		TradeWindow.instance.searchField.requestFocusInWindow();
	}
}
