/*
 * Keeps a named, collapsible group of strategy parameter entries in display order, keyed by a
 * normalized name so that different spellings share one entry. updateParam stores values from a
 * live entry into the group, and pullParam copies stored values back into a live entry; each one
 * first adds a copy of the given entry when none is stored yet. Stored entries keep their own
 * position and enabled state, while pulled entries keep their own param, name and displayName.
 * swapParams reorders the map and renumbers each entry's index and flags to its new position.
 */
package synevio.strategyframe;

import synevio.types.trading.strategy.variables.StrategyParam;

import java.util.LinkedHashMap;

public class ParamGroup
{
  public String name;
  public boolean expanded;
  /**
   * Insertion order is the display order, and each key equals its entry's normalized displayName.
   */
  LinkedHashMap<String, StrategyParamEntry> params;

  public ParamGroup()
  {
    this(strings[0], false);
  }

  public ParamGroup(String name, boolean expanded)
  {
    this.name = name;
    this.expanded = expanded;
    params = new LinkedHashMap<>();
  }

  public ParamGroup(ParamGroup source)
  {
    this(source.name, source.expanded);
    for(StrategyParamEntry entry : source.params.values())
    {
      params.put(entry.displayName, entry.copy());
    }
  }

  public ParamGroup copy()
  {
    return new ParamGroup(this);
  }

  public void updateParam(StrategyParamEntry source)
  {
    StrategyParamEntry entry = params.get(normalizeName(source.displayName));
    if(entry == null) entry = addParam(source);

    int displayIndex = entry.index, sortIndex = entry.flags;
    String displayName = entry.displayName;
    boolean active = entry.enabled;

    // take over the values, but keep the stored name, position and enabled state
    entry.copyFrom(source);
    // The stored entry drops its param reference; pullParam puts back the caller's own.
    entry.param = null;
    entry.index = displayIndex;
    entry.flags = sortIndex;
    entry.displayName = displayName;
    entry.enabled = active;
  }

  public void pullParam(StrategyParamEntry target)
  {
    StrategyParamEntry stored = params.get(normalizeName(target.displayName));
    if(stored == null) stored = addParam(target);

    StrategyParam param = target.param;
    String label = target.name;
    String displayName = target.displayName;

    // take over the stored values, but keep the target's own param, label and name
    target.copyFrom(stored);
    target.param = param;
    target.name = label;
    target.displayName = displayName;
  }

  private StrategyParamEntry addParam(StrategyParamEntry source)
  {
    // The copy is stored under the normalized name, so later lookups through normalizeName find
    // it.
    StrategyParamEntry entry;
    (entry = source.copy()).displayName = normalizeName(entry.displayName);
    // A new entry goes last: with three stored entries it gets flags and index 3.
    entry.flags = params.size();
    entry.index = params.size();
    params.put(entry.displayName, entry);
    return entry;
  }

  public void swapParams(String first, String second)
  {
    // Both names are expected to resolve to stored entries; equal names leave the order unchanged.
    if(first.equals(second)) return;

    StrategyParamEntry moved = getParam(first);
    StrategyParamEntry target = getParam(second);

    LinkedHashMap<String, StrategyParamEntry> reordered = new LinkedHashMap<>(params.size());
    boolean passed = false;

    // the first entry is moved to the other side of the second one
    for(StrategyParamEntry entry : params.values())
    {
      // Example with order A, B, C, D: swapping A and C skips A, then writes C followed by A,
      // giving B, C, A, D; swapping D and B writes D before B, giving A, D, B, C.
      if(entry == moved)
      {
        passed = true;
        continue;
      }
      if(entry == target)
      {
        if(passed)
        {
          reordered.put(entry.displayName, entry);
          reordered.put(moved.displayName, moved);
        } else {
          reordered.put(moved.displayName, moved);
          reordered.put(entry.displayName, entry);
        }
        continue;
      }
      reordered.put(entry.displayName, entry);
    }

    params = reordered;

    // Renumbering keeps index and flags equal to each entry's new position, starting at 0.
    int index = -1;
    for(StrategyParamEntry entry : reordered.values())
    {
      index++;
      entry.flags = index;
      entry.index = index;
    }
  }

  public StrategyParamEntry getParam(String name)
  {
    return params.get(normalizeName(name));
  }

  public String normalizeName(String name)
  {
    // A null name throws NullPointerException here; it is the result of getLocalName that is
    // matched below.
    if(name.contains("")) name = StrategyParam.getLocalName(name);
    // Names that match the pattern in strings[1] or equal strings[2] all collapse to the single
    // key strings[3].
    if(name.matches(strings[1]) || name.equals(strings[2])) return strings[3];
    return name;
  }

  private static final String strings[];

  // the strings are stored XOR-encoded and decoded once at class load
  static
  {
    String encoded[] = {"", "", "", ""};
    String decoded[] = new String[4];

    for(int active = 0; active < encoded.length; active++)
    {
      char clean[] = encoded[active].toCharArray();
      int i = 0;
      while (i < clean.length) {
        int xor;
        switch(i % 5)
        {
          case 0:
            xor=0x1A;
            break;
          case 1:
            xor=0x54;
            break;
          case 2:
            xor=0x7A;
            break;
          case 3:
            xor=0x57;
            break;
          default:
            xor=0x7E;
        }

        clean[i]=(char)(xor ^ clean[i]);

        i=i+1;
      }

      decoded[active] = new String(clean).intern();
    }

    strings = decoded;
  }
}
