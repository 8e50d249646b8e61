/*
 * Keeps strategy parameter values as FormAndValue entries under case-insensitive names in a
 * concurrent sorted map. A key is a prefix plus a parameter's local name. Sub-strategy parameters
 * are keyed under their parent's key followed by the parent's current value, so each choice keeps
 * its own sub-parameter values. The add methods save parameter values into the map; the get
 * methods write saved values back into parameters. Lookups that miss fall through the parentMap
 * chain.
 */
package synevio.types.trading.strategy;

import synevio.types.Utils;
import synevio.types.trading.strategy.variables.StrategyParam;
import synevio.types.trading.strategy.variables.SubStrategyParam;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ParamValuesMap extends ConcurrentSkipListMap<String, FormAndValue>
{
    private static final long serialVersionUID = 1L;
	/**
	 * Assigned in the static block only after Utils.initLogging has run.
	 */
	protected static Logger logger;

	/**
	 * When true, getMappingsForStrategy2 dumps the map and each applied mapping is logged; it
	 * starts false and no method shown sets it.
	 */
	boolean logit = false;
	/**
	 * Read by get on a miss, which forms a chain of fallback maps.
	 */
	public ParamValuesMap parentMap;

	private static final String[] STRS = new String[5];

	// strings are stored masked and decoded once when the class loads;
	// logging is initialised before the logger is obtained
	static
	{
		STRS[0] = decode("");
		STRS[1] = decode("");
		STRS[2] = decode("");
		STRS[3] = decode("");
		STRS[4] = decode("");
		Utils.initLogging(decode(""));
		logger = LogManager.getLogger(ParamValuesMap.class.getName());
	}

	private static String decode(String s)
	{
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 71;
					break;
				case 1:
					key = 104;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 30;
					break;
				default:
					key = 75;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
	
    public ParamValuesMap()
    {
    	// With this comparator, "Qty" and "qty" are the same key.
    	super(new IgnoresCaseComparator());
    }
    
    public ParamValuesMap(ParamValuesMap other)
    {
    	// The sorted-map copy keeps the comparator, but parentMap starts null and logit starts
    	// false. The FormAndValue references are shared, not duplicated.
    	super(other);
    }
   
    public ParamValuesMap copy()
    {
    	return new ParamValuesMap(this);
    }
    
    public void setParentMap(ParamValuesMap map)
    {
    	parentMap = map;
    }
    
    public ParamValuesMap getParentMap()
    {
    	return parentMap;
    }
    
	public void addMappingsForStrategy2(String arrayAndIndex, List<StrategyParam> params)
	{
		// Every strategy key starts with arrayAndIndex followed by STRS[0].
		addMappings2("" + arrayAndIndex + STRS[0], params); 
	}

	/**
	 * get also searches parent maps, so a name found there is not added here. Instead, the
	 * parameter is passed that existing entry.
	 */
	public void addMappings2(String prefix, List<StrategyParam> params)
	{
		for (StrategyParam m : params)
		{
			String localName = m.getLocalName();
			String mappingName = prefix + localName;
			FormAndValue mapping = get(mappingName);
			if (mapping == null)	// keep an existing mapping, add only missing ones
			{
				put(mappingName, m.getValues());
			}
			else
			{
				m.getValues(mapping);
			}

			if (m instanceof SubStrategyParam)
			{
				// Including the current value keeps sub-parameters apart per choice: prefix "p",
				// name "mode" and value "A" give sub-prefix "pmodeA".
				String curVal = "" + m.getValue() + "";
				addMappings2(prefix + localName + (curVal + ""), ((SubStrategyParam)m).getSubParams());
			}
		}
	}

	// getMappings: apply the mapped values to the params, recursing into sub-strategy params
	public void getMappingsForStrategy2(String arrayAndIndex, List<StrategyParam> params, boolean addSettablesOnly)
	{
		if (logit)
			dump();
		getMappings2("" + arrayAndIndex + STRS[0], params, addSettablesOnly);
	}

	/**
	 * Mirrors addMappings2's key scheme, so values saved by one are found by the other.
	 */
	public void getMappings2(String paramNamePrefix, List<StrategyParam> params, boolean addSettablesOnly)
	{
		for (StrategyParam m : params)
		{
			String localName = m.getLocalName();

			// Values are applied only when not limited to settables and the parameter has a
			// non-empty name.
			if (!addSettablesOnly && !m.getName().equals(""))
			{
				String mappingName = paramNamePrefix + localName; 
				FormAndValue mapping = get(mappingName);
				if (mapping != null)
				{
					m.setValues(mapping);
			
					if (logit)
						logger.debug(STRS[3] + m.getName() + STRS[4] + mappingName + STRS[2] + mapping);
				}
			}

			if (m instanceof SubStrategyParam)
			{
				SubStrategyParam sm = ((SubStrategyParam)m);
				String curVal = "" + m.getValue() + "";
				String smParamNamePrefix = paramNamePrefix + localName + (curVal + "");
				// The settables-only limit passes down only while the sub-parameters are valid;
				// otherwise every sub-parameter mapping is applied.
				boolean addSubSetabblesOnly = addSettablesOnly && sm.subParamsValid;
				getMappings2(smParamNamePrefix, sm.getSubParams(), addSubSetabblesOnly);
			}
		}
	}
    
	// gets fall back to parent map
	@Override
	public FormAndValue get(Object key)
	{
		// Returns this map's entry if present; otherwise each parent is tried in turn, and null
		// comes back only when none has the key.
		FormAndValue fv = super.get(key);
		
		if (fv == null && parentMap != null)
		{
			return parentMap.get(key);
		}
		else
			return fv;
	}

    
	// logs every entry at debug level
	public void dump()
	{
		for (Map.Entry<String, FormAndValue> entry : entrySet())
		{
			logger.debug(entry.getKey() + STRS[1] + entry.getValue());
		}
	}
    
	
    public static class IgnoresCaseComparator<T> implements Comparator<String>
    {
    	@Override
    	public int compare(String o1, String o2)
    	{
    		// Comparison ignores case, so keys differing only in case collide.
    		return o1.compareToIgnoreCase(o2);
    	}
    }
    
}
