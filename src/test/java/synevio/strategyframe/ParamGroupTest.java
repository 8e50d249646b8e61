/*
 * Covers ParamGroup's ordered param map: updateParam adds or merges an entry by display name,
 * swapParams reorders the keys, pullParam copies the stored placement onto a given entry, and copy
 * duplicates the group.
 */
package synevio.strategyframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ParamGroupTest {

    private static StrategyParamEntry entry(String displayName) {
        StrategyParamEntry entry = new StrategyParamEntry();
        entry.displayName = displayName;
        return entry;
    }

    @Test
    public void movedColumnKeepsItsPlaceWhenATableIsRebuilt() {
        ParamGroup group = new ParamGroup("group", false);
        for (String name : new String[] {"a", "b", "c"}) {
            group.updateParam(entry(name));
        }

        // Starting from a, b, c, the swap leaves a after c rather than in c's slot.
        group.swapParams("a", "c");
        assertEquals(Arrays.asList("b", "c", "a"), new ArrayList<String>(group.params.keySet()));

        StrategyParamEntry shown = entry("a");
        shown.name = "header";
        // pullParam takes the index and flags stored for "a", where index 2 is its place after the
        // swap, but leaves the entry's own name untouched.
        group.pullParam(shown);
        assertEquals(2, shown.index);
        assertEquals(2, shown.flags);
        assertEquals("header", shown.name);
    }

    @Test
    public void updatingAParamKeepsItsStoredEnabledState() {
        ParamGroup group = new ParamGroup("group", false);
        StrategyParamEntry stored = entry("a");
        stored.enabled = true;
        group.updateParam(stored);

        StrategyParamEntry wider = entry("a");
        wider.size = 80;
        // The second entry carries only a new size and never sets enabled, so the merge takes the
        // size but keeps the stored enabled flag.
        group.updateParam(wider);
        assertEquals(80, group.getParam("a").size);
        assertTrue(group.getParam("a").enabled);
    }

    @Test
    public void aStoredParamAndACopiedGroupKeepTheCategory() {
        ParamGroup group = new ParamGroup("group", false);
        StrategyParamEntry source = entry("a");
        source.category = "Limit price";
        group.updateParam(source);
        assertEquals("Limit price", group.getParam("a").category);
        assertEquals("Limit price", group.copy().getParam("a").category);
    }
}
