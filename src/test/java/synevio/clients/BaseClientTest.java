/*
 * Uses an XHandler that collects into a list to check MapHandler. The checks cover the per-key
 * counts that addListener and removeListener return, and notification of both the key's and the
 * null key's listeners. They also cover removeListenerFromAll returning the keys left without any
 * listener.
 */
package synevio.clients;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The listener bookkeeping that decides when a client subscribes to or drops a topic or symbol. */
public class BaseClientTest {

	/**
	 * Records each notification by appending its data, so a list shows exactly what reached it.
	 */
	static class Handler extends BaseClient.XHandler<List<Object>> {
		Handler(List<Object> listener) {
			super(listener);
		}

		@Override
		public void runForListener(List<Object> listener, Object data) {
			listener.add(data);
		}
	}

	@Test
	public void mapHandlerCountsListenersPerKeyAndNotifiesKeyAndAllKeyListeners() {
		BaseClient.MapHandler<String, List<Object>, Handler> map = new BaseClient.MapHandler<String, List<Object>, Handler>();
		List<Object> a = new ArrayList<Object>();
		List<Object> b = new ArrayList<Object>();
		List<Object> all = new ArrayList<Object>();
		assertEquals(1, map.addListener("ES", new Handler(a)));
		assertEquals(2, map.addListener("ES", new Handler(b)));
		assertEquals(1, map.addListener("NQ", new Handler(a)));
		// The listener on the null key is notified for every key.
		map.addListener(null, new Handler(all));

		// One tick on ES reaches a and b on ES and all on the null key, and does not reach a a
		// second time through NQ.
		map.notifyListeners(null, "ES", "tick");
		assertEquals(Arrays.asList("tick"), a);
		assertEquals(Arrays.asList("tick"), b);
		assertEquals(Arrays.asList("tick"), all);

		// a was on ES and NQ; ES still has b, so only NQ is left empty and returned.
		assertEquals(Arrays.asList("NQ"), new ArrayList<String>(map.removeListenerFromAll(a)));
		// Removing b brings ES to zero, and with no keys left getAllKeys is empty.
		assertEquals(0, map.removeListener("ES", b));
		assertEquals(0, map.getAllKeys().size());
	}
}
