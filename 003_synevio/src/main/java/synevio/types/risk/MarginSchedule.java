/*
 * Named margin schedule holding a buying-power limit, two flags and per-symbol schedules ordered
 * by symbol key. Schedules sort by name ignoring case, while isDifferentThan compares every field
 * and every symbol entry exactly to detect edits.
 */
package synevio.types.risk;

import java.util.Iterator;
import java.util.TreeMap;

public class MarginSchedule implements Comparable<MarginSchedule> {
    public String name;
    public String description;
    public boolean isSimpleMargin;
    public boolean isRestrictedMenu;

    public MarginSchedule() {
        name = "";
        description = "";
        isSimpleMargin = true;
        isRestrictedMenu = true;
        symbolSchedules = new TreeMap<String, MarginScheduleSymbol>();
    }

    public MarginSchedule(MarginSchedule instance) {
        name = instance.name;
        description = instance.description;
        isSimpleMargin = instance.isSimpleMargin;
        isRestrictedMenu = instance.isRestrictedMenu;
        maxBuyingPower = instance.maxBuyingPower;
        // The TreeMap copy holds the same MarginScheduleSymbol objects, so editing an entry
        // through one schedule also changes it in the other.
        symbolSchedules = new TreeMap<String, MarginScheduleSymbol>(instance.symbolSchedules);
    }

    public TreeMap<String, MarginScheduleSymbol> symbolSchedules;
    public double maxBuyingPower;

    @Override
    public int compareTo(MarginSchedule arg) {
        return name.compareToIgnoreCase(arg.name);
    }

    public boolean isDifferentThan(MarginSchedule arg) {
        if (!name.equals(arg.name)) return true;
        if (!description.equals(arg.description)) return true;
        // (!a) == b holds exactly when the two flags differ.
        if (!isSimpleMargin == arg.isSimpleMargin) return true;
        if (!isRestrictedMenu == arg.isRestrictedMenu) return true;
        if (maxBuyingPower != arg.maxBuyingPower) return true;
        if (symbolSchedules.size() != arg.symbolSchedules.size()) return true;
        // With the sizes equal, finding every key of this map in arg proves both maps have the
        // same key set, so only per-symbol differences remain to check.
        Iterator<String> iterator = symbolSchedules.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (arg.symbolSchedules.get(key) == null) return true;
            if (symbolSchedules.get(key).isDifferentThan(arg.symbolSchedules.get(key))) return true;
        }
        return false;
    }
}
