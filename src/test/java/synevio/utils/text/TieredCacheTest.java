/*
 * Checks that TieredCache removal, by key or through the key set's iterator, and a repeated put
 * keep get, containsKey and size consistent.
 */
package synevio.utils.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import org.junit.Test;

public class TieredCacheTest {

	@Test
	public void aRemovedKeyIsGoneFromTheCache() {
		TieredCache<String, String> cache = new TieredCache<String, String>(4, 4, 4);
		cache.put("a", "1");
		cache.put("b", "2");
		assertEquals("1", cache.remove("a"));
		assertNull(cache.get("a"));
		assertFalse(cache.containsKey("a"));
		assertEquals(1, cache.size());
	}

	@Test
	public void aKeyPutAgainKeepsItsNewValue() {
		TieredCache<String, String> cache = new TieredCache<String, String>(1, 4, 4);
		cache.put("a", "1");
		// A second put on a key returns the value it replaces and adds no entry, so size stays 1.
		assertEquals("1", cache.put("a", "2"));
		assertEquals("2", cache.get("a"));
		assertEquals(1, cache.size());
	}

	@Test
	public void aKeyRemovedThroughTheIteratorIsGoneAndTheRestStillIterate() {
		TieredCache<String, String> cache = new TieredCache<String, String>(4, 4, 4);
		cache.put("a", "1");
		cache.put("b", "2");
		Iterator<String> keys = cache.keySet().iterator();
		// Iteration order is not fixed, so the test keeps whichever key comes first instead of
		// assuming a.
		String removed = keys.next();
		keys.remove();
		assertTrue(keys.hasNext());
		assertFalse(removed.equals(keys.next()));
		assertFalse(cache.containsKey(removed));
		assertEquals(1, cache.size());
	}
}
