/*
 * Checks that ListWithLookup's lookup drops elements removed through removeAll and through a
 * cleared subList view.
 */
package synevio.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class ListWithLookupTest {

	@Test
	public void elementsRemovedInBulkAreNoLongerFound() {
		ListWithLookup<String> list = new ListWithLookup<String>();
		list.addAll(Arrays.asList("ES", "NQ", "CL", "GC"));
		list.removeAll(Arrays.asList("ES"));
		// After removeAll the list is NQ, CL, GC, so clearing the first-element view removes NQ,
		// and addIfMissing then reports it absent.
		list.subList(0, 1).clear();
		assertEquals(Arrays.asList("CL", "GC"), list);
		assertFalse(list.contains("ES"));
		assertFalse(list.contains("NQ"));
		assertTrue(list.addIfMissing("NQ"));
	}
}
