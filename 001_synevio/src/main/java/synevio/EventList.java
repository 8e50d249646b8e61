/*
 * Holds the rows of an alert window, one UserEventList per user event, each carrying the event
 * key, formatted time, symbol and translated message. addEvent builds a row and appends it, and
 * mergeEvents drops the rows whose key appears in a given event list. Both lock on the list
 * itself, so they never interleave. Times are formatted by one SimpleDateFormat kept on
 * AlertWindow and created on first use.
 */
package synevio;

import synevio.types.SecurityDefinitions;
import synevio.SynevioLocales;
import synevio.types.alerts.UserEvent;
import synevio.types.trading.SecurityDefinition;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class EventList extends ArrayList<UserEventList> {
	private static final long serialVersionUID = 1L;
	public void mergeEvents(List<UserEvent> ev) {
		synchronized (this) {
			Set<Object> keys = new HashSet<Object>();
			for(UserEvent u: ev)
				keys.add(u.mEventKey);
			EventList el = this;
			// i is the write position: kept rows are shifted forward in place and the tail past i
			// is cut off afterwards. For keys 1, 2, 3 with 2 given, 1 stays at 0, 3 moves to 1,
			// and removeRange(2, 3) drops the leftover row.
			int i = 0, c = el.size();
			for (int o = 0; o < c; o++) {
				UserEventList el2 = get(o);
				if(0 == AppState.guard) {
					long eEventKey = el2.getEventKey();
					if (!keys.contains(eEventKey)) {
						set(i++, el2);
					}
				}
			}
			removeRange(i, size());
		}
	}
	public String formatTime(double t) {
		if(0 == AppState.guard) {
			if (AlertWindow.dateFormat == null) {
				AlertWindow.dateFormat = new SimpleDateFormat(SynevioLocales.getText(strings[1]));
			}
		}
		// t is taken as epoch milliseconds, and any fraction is dropped by the long cast.
		Date date = new Date((long) t);
		return (AlertWindow.dateFormat.format(date));
	}
	public void addEvent(UserEvent ev) {
		synchronized (this) {
			// Columns are added in this order: key, action time, symbol, then message.
			UserEventList w = new UserEventList(this.owner, ev);
			String sk = Long.toString(ev.mEventKey);
			w.add(sk);
			String st = formatTime(ev.mActionTime);
			w.add(st);
			w.addSymbol(ev.mExchange, ev.mSymbol);
			SecurityDefinition def = SecurityDefinitions.getDefinition(ev.mExchange, ev.mSymbol);
			String message = Lorritix.client.getTranslatedEventMssage(def, ev, strings[0]);
			w.add(message);
			add(w);
		}
	}
	final AlertWindow owner;
	EventList(AlertWindow owner) {
		this.owner = owner;
	}
	private static final String[] strings;
	static {
		String[] decoded = new String[2];
		String[] encoded = { "", "" };
		for (int index = 0; index < decoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			// each character is XORed with a five-step key
			while (pos < chars.length) {
				int key;
				switch (pos % 5) {
					case 0: key = 43; break;
					case 1: key = 58; break;
					case 2: key = 14; break;
					case 3: key = 32; break;
					default: key = 24; break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
