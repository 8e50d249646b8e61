package zenvolio.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

public class MapBackedSetTest {
    @Test
    public void aNewSetHoldsWhatIsAddedOnce() {
        MapBackedSet<String> set = new MapBackedSet<String>();
        set.add("ES");
        assertFalse(set.add("ES"));
        assertEquals(1, set.size());
        assertEquals(Arrays.asList("ES"), Arrays.asList(set.toArray()));
    }
}
