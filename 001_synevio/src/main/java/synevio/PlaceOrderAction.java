/*
 * Closes out a quote panel's position by sending a market order for the opposite side. All work
 * happens while holding the panel's lock, so the quantity stays consistent between the checks and
 * the order. A flat position only produces a message; otherwise the order is sent once any bypass
 * setting or the confirmation dialog allows it.
 */
package synevio;

import synevio.types.Utils;
import synevio.SynevioLocales;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderSide;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import zenvolio.fast.AppContext2;

class PlaceOrderAction implements ActionListener {
	PlaceOrderAction(final QuotePanel accountController) {
		this.owner = accountController;
	}

	private static final String[] strings;

	static {
		String[] values = new String[4];
		values[0] = decode("");
		values[1] = decode("");
		values[2] = decode("");
		values[3] = decode("");
		strings = values;
	}

	/** Reverses the XOR obfuscation applied to the string constants. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
				case 0:
					key = 77;
					break;
				case 1:
					key = 49;
					break;
				case 2:
					key = 104;
					break;
				case 3:
					key = 121;
					break;
				default:
					key = 48;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}

	final QuotePanel owner;
	@Override
	public void actionPerformed(final ActionEvent evt) {
		synchronized (owner.lock) {
			final Integer qty = owner.position.getSignedQuantity();
			// Zero means there is nothing to close, so only a message naming the instrument is
			// shown.
			if (qty == 0)
				new MessageDialog(owner, false, 
						SynevioLocales.getText(strings[1]),
						"",
						SynevioLocales.getTextWithArgs(strings[0], new Object[]{owner.model.name}), new Dimension(300,150), true, false);
			else {
				// Short-circuit order matters: the confirmation dialog is only built and shown
				// when neither setting bypasses it, and the order goes out unless that dialog was
				// cancelled.
				if(AppContext2.getInstance().isConfirmationSkipped() ||
					(AppContext2.getInstance().isQuickCloseEnabled() ||
						!new MessageDialog(owner, false, 
								SynevioLocales.getText(strings[2]),
								"",
								SynevioLocales.getTextWithArgs(strings[3], new Object[]{owner.model.name}), new Dimension(250,150), true, true).cancelled)) {
					final Integer quantity = owner.position.getSignedQuantity();
					final Integer requestedQty = owner.position.getSignedQuantity();
					// The side is the reverse of the sign and the size is its absolute value,
					// which brings the position to zero: a signed quantity of -200 yields a BUY of
					// 200, and 150 yields a SELL of 150.
					final OrderRequest or = 
							OrderRequestFactory.newMarketOrder((requestedQty > 0)?OrderSide.SELL:OrderSide.BUY, 
							Integer.valueOf(Math.abs(quantity)), 
							Utils.decodeExchange(owner.model.name), 
							Utils.decodeSymbol(owner.model.name));
					or.setAccount(owner.getAccount());
					Lorritix.client.submitOrderRequest(or);
				};
			}
		}
	}
}
