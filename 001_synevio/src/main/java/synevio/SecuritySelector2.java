package synevio;

import synevio.types.SecurityDefinitions;
import synevio.types.trading.SecurityDefinition;

class SecuritySelector2 implements Runnable {
	private final String encodedSecurity;
	final OrderEntryFrame frame;

	SecuritySelector2(OrderEntryFrame frame, String encodedSecurity) {
		this.frame = frame;
		this.encodedSecurity = encodedSecurity;
	}

	@Override
	public void run() {
		SecurityDefinition def = SecurityDefinitions.getDefinitionByEncoded(this.encodedSecurity);
		if (def == null) {
			OptionChainFrame.openWith(this.frame, this.frame, Answer.no, BoolChoice.yes, OrderEntryFrame.instance.getTitle());
			OrderEntryFrame.instance.searchField.requestFocusInWindow();
			return;
		}
		OrderEntryFrame.submitSecurity(def);
		OrderEntryFrame.instance.searchField.requestFocusInWindow();
	}
}
