/*
 * Wraps a StrategyEvent2 and builds its display text from the order event it references. The
 * constructor looks that event up through Lorritix.client. findOrderEvent sets eventValue either
 * to a fallback text when the record or the event is missing, or to the event's short string cut
 * at the first of two marker texts. When the event is a rejected update, a separator and the
 * rejection's error text are appended. toString ignores the time zone and returns the prepared
 * text.
 */
package synevio.strategyframe;

import synevio.Lorritix;
import synevio.types.trading.OrderEvent;
import synevio.types.trading.OrderRecord;
import synevio.types.trading.OrderUpdate;
import synevio.types.trading.OrderUpdateType;
import synevio.types.trading.strategy.StrategyEvent2;

import java.util.TimeZone;

public class ChartRenderer extends StrategyEvent2 {
	StrategyEvent2 sourceEvent;

	public ChartRenderer(StrategyEvent2 _sourceEvent) {
		super(_sourceEvent);
		sourceEvent = _sourceEvent;
		// The name is set before findOrderEvent runs, and findOrderEvent overwrites eventValue on
		// every call, so the rejection suffix can only be added after it.
		eventName = TEXTS[1];

		OrderEvent orderEvent = findOrderEvent();
		// Missing events and requests stop here, leaving eventValue as findOrderEvent set it.
		if ((orderEvent == null) || (orderEvent.isRequest())) {
			return;
		}
		OrderUpdate upd = orderEvent.asUpdate();
		if (upd.getOrderUpdateType() == OrderUpdateType.REJECTED) {
			eventValue += TEXTS[0] + upd.getOrderEventReason().getErrorText();
		}
	}

	public OrderEvent findOrderEvent() {
		// The lookup needs the account, record id and event id of the source event; a null record
		// sets a fallback text.
		OrderRecord ore = Lorritix.client.getOrderRecordAndEvent(sourceEvent.getOrderAccount(), sourceEvent.getOrderRecordId(), sourceEvent.getOrderEventId());
		if (ore == null) {
			eventValue = TEXTS[5];
			return null;
		}

		OrderEvent ori = ore.getOrderEvent(sourceEvent.getOrderEventId());
		if (ori == null) {
			eventValue = TEXTS[3];
			return null;
		}

		eventValue = ori.toStringSmall();

		// The text is cut at the first marker, and then what remains is cut again at the second;
		// an absent marker leaves the text whole.
		int idx = eventValue.indexOf(TEXTS[2]);
		if (idx != -1) {
			eventValue = eventValue.substring(0, idx);
		}
		idx = eventValue.indexOf(TEXTS[4]);
		if (idx != -1) {
			eventValue = eventValue.substring(0, idx);
		}
		return ori;
	}

	@Override
	public String toString(TimeZone tz) {
		return eventValue;
	}

	private static final String[] TEXTS;

	// Decodes the obfuscated text table
	static {
		// Fills the six TEXTS slots in order 0 to 5, one per pass: each pass XORs every character
		// of the current text with a mask that cycles through five values by position, stores the
		// result, and advances key, until the pass with key 4 stores slot 5 and leaves the loop.
		String[] texts = new String[6];
		int textIdx = 0;
		String text = "";
		int key = -1;
		decode: for (;;) {
			char[] chars = text.toCharArray();
			int i = 0;
			for (int cnt = chars.length; cnt > i; i++) {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 47;
					break;
				case 1:
					mask = 66;
					break;
				case 2:
					mask = 120;
					break;
				case 3:
					mask = 70;
					break;
				default:
					mask = 52;
				}
				chars[i] = ((char) (chars[i] ^ mask));
			}
			text = new String(chars).intern();
			switch (key) {
			case 0:
				texts[textIdx] = text;
				textIdx = 2;
				text = "";
				key = 1;
				break;
			case 1:
				texts[textIdx] = text;
				textIdx = 3;
				text = "";
				key = 2;
				break;
			case 2:
				texts[textIdx] = text;
				textIdx = 4;
				text = "";
				key = 3;
				break;
			case 3:
				texts[textIdx] = text;
				textIdx = 5;
				text = "";
				key = 4;
				break;
			case 4:
				texts[textIdx] = text;
				break decode;
			default:
				texts[textIdx] = text;
				textIdx = 1;
				text = "";
				key = 0;
			}
		}
		TEXTS = texts;
	}
}
