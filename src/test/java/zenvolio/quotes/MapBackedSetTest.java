package zenvolio.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.Set;

import org.junit.Test;

/** A set kept as the keys of a map: this package's and synevio's, which stand apart and share the same rules. */
public class MapBackedSetTest {
    @Test
    public void aNewSetHoldsWhatIsAddedOnce() {
        for (Set<String> set : Arrays.<Set<String>>asList(new MapBackedSet<String>(), new synevio.MapBackedSet<String>())) {
            set.add("ES");
            assertFalse(set.add("ES"));
            assertEquals(1, set.size());
            assertEquals(Arrays.asList("ES"), Arrays.asList(set.toArray()));
        }
    }
}
