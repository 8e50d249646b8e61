/*
 * Request for a user's events, optionally narrowed by mForExchSymbol, with mEvents to hold the
 * events.
 */
package synevio.types.jms;

import synevio.types.alerts.UserEvent;

import java.util.Collection;

public class UserEventReqMsg extends RequestMessage {
	public static final String ALL_SYMBOLS;

	static {
		// decode the obfuscated constant with a rolling XOR key
		char array[] = "".toCharArray();
		// Each character is XORed with one of five keys, picked by its index modulo 5, and the
		// result is then interned.
		for (int ii = 0; ii < array.length; ii++) {
			switch (ii % 5) {
			case 0:
				array[ii] = (char) (array[ii] ^ 0x12);
				break;
			case 1:
				array[ii] = (char) (array[ii] ^ 0x54);
				break;
			case 2:
				array[ii] = (char) (array[ii] ^ 0x50);
				break;
			case 3:
				array[ii] = (char) (array[ii] ^ 0x7f);
				break;
			default:
				array[ii] = (char) (array[ii] ^ 0x65);
				break;
			}
		}
		ALL_SYMBOLS = new String(array).intern();
	}

	public String mUsername;
	public String mForExchSymbol;

	public Collection<UserEvent> mEvents;

	public UserEventReqMsg() {
		this.expectsReply = true;
		// Starts null, not empty, so readers must check before iterating.
		this.mEvents = null;
	}

}
