/*
 * SwingWorker that looks up a security definition by an encoded key off the event thread. Then, in
 * done on the event thread, it writes the formatted exchange and symbol into the UpperCaseField
 * owner. A failed lookup clears the field and, for a non-empty key, opens an OptionChainFrame
 * titled after the owning form's internal frame or a decoded fallback title.
 */
package synevio;

import synevio.types.SecurityDefinitions;
import synevio.types.Utils;
import synevio.types.trading.ExchangeNameAliases;
import synevio.types.trading.SecurityDefinition;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.SwingWorker;

class SecurityDefinitionWorker extends SwingWorker<String, Object> {

    private static final String fallbackTitle;
    final UpperCaseField owner;
    private final String key;

    static {
        // each character is XOR-ed with a repeating five-value mask
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 26;
                    break;
                case 1:
                    mask = 54;
                    break;
                case 2:
                    mask = 78;
                    break;
                case 3:
                    mask = 51;
                    break;
                default:
                    mask = 3;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        fallbackTitle = new String(chars).intern();
    }

    SecurityDefinitionWorker(UpperCaseField form, String text) {
        owner = form;
        key = text;
    }

    protected String doInBackground() throws Exception {
        SecurityDefinition securityDefinition = SecurityDefinitions.getDefinitionByEncoded(key);
        SecurityDefinition securityDefinition1;
        // With guard zero a missing definition yields null, which done treats as failure.
        if (AppState.guard == 0) {
            securityDefinition1 = securityDefinition;
            if (securityDefinition1 == null) return null;
        }
        securityDefinition1 = securityDefinition;
        return Utils.encodeExchangeAndSymbol(ExchangeNameAliases.nice(securityDefinition1.getExchange()),
                securityDefinition.getSymbol());
    }

	public void done() {
		try {
			// get does not block here because done runs after doInBackground finishes; an
			// exception from the lookup surfaces as ExecutionException and is caught below.
			String key = get();
			if (AppState.guard != 0) return;
			if (key == null) {
				owner.setSymbolText("");
				// The local key shadows the field, so this.key reads the original lookup text.
				String text = this.key;
				if (text == null) return;
				// An empty lookup key clears the field without opening the option chain frame.
				if(text.length() > 0) {
					JComponent frame = UpperCaseField.getForm(owner).owner;
					String title;
					if(frame instanceof JInternalFrame) {
						title = ((JInternalFrame)frame).getTitle();
					} else {
						title = fallbackTitle;
					}
					OptionChainFrame.openWith(UpperCaseField.getForm(owner).owner, owner, Answer.yes, BoolChoice.yes, title);
				}
				return;
			}
			owner.setSymbolText(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
