/*
 * Handles mouse events on a JLabel link in a SecurityDetailFrame. A press resolves the frame title
 * to a security definition, resolves it again by its exchange-and-symbol key, and queues the
 * exchange followed by the underlying symbol into TradeWindow.instance. Entering or leaving the
 * label prints one of the two HOVER_MESSAGES and turns its opacity on or off, which gives a hover
 * highlight.
 */
package synevio;

import synevio.types.SecurityDefinitions;
import synevio.types.trading.SecurityDefinition;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class ExchangeLinkListener extends MouseAdapter {
	final SecurityDetailFrame panel;

	ExchangeLinkListener(SecurityDetailFrame panel) {
		this.panel = panel;
	}

	private static final String[] HOVER_MESSAGES;

	// Decodes the obfuscated constants
	static {
		String[] encoded = { "", "" };
		String[] arr = new String[2];
		for (int i = 0; i < encoded.length; i++)
		{
			// Each string's characters are XORed with a key that cycles through five values by
			// position, and the results fill HOVER_MESSAGES in the same order.
			char[] chars = encoded[i].toCharArray();
			int idx = 0;
			while (idx < chars.length) {
				int key;
				switch (idx % 5)
				{
				case 0: key = 25; break;
				case 1: key = 5; break;
				case 2: key = 57; break;
				case 3: key = 43; break;
				default: key = 76; break;
				}
				chars[idx] = (char) (chars[idx] ^ key);
				idx++;
			}
			arr[i] = (new String(chars)).intern();
		}
		HOVER_MESSAGES = arr;
	}

	public void mousePressed(MouseEvent e) {
		SecurityDefinition info = SecurityDefinitions
				.getDefinitionByEncoded(panel.frameData.title);

		if (AppState.guard == 0 ? info == null : false)
			return;

		// The second lookup uses the exchange-and-symbol key of the first result.
		info = SecurityDefinitions.getDefinitionByEncoded(info
				.getExchangeAndSymbol());

		if (AppState.guard == 0 ? info != null : true) {
			if (AppState.guard == 0 ? TradeWindow.instance != null
					: true) {
				TradeWindow.instance.enqueueText(info.getExchange()
						+ "" + info.getUnderlyingSymbol());
			}
		}
	}

	public void mouseEntered(MouseEvent e) {
		// The event source must be a JLabel; any other source throws ClassCastException here.
		JLabel comp = (JLabel) e.getSource();

		System.out.println(HOVER_MESSAGES[0]);

		comp.setOpaque(true);
	}

	public void mouseExited(MouseEvent e) {
		JLabel comp = (JLabel) e.getSource();

		System.out.println(HOVER_MESSAGES[1]);

		comp.setOpaque(false);
	}
}
