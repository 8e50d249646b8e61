/*
 * Keeps a static registry of the available trading strategy templates, grouped by "type type"
 * categories that each carry a fixed input parameter list. init must run first: it builds the
 * category map, registers one prototype of each strategy and sets the power level. Lookup methods
 * search the prototypes by type string, and instantiateStrategy clones a prototype from a
 * StrategyInfo. A power level limits which strategy types the filters let through, and a lazily
 * filled cache maps a strategy type plus parameter name to its parameter.
 */
package synevio.types.trading.strategy;

import synevio.clients.SynevioClient;
import synevio.types.Utils;
import synevio.types.trading.strategy.variables.AccountParam;
import synevio.types.trading.strategy.variables.Formula;
import synevio.types.trading.strategy.variables.OrderSideParam;
import synevio.types.trading.strategy.variables.PriceParam;
import synevio.types.trading.strategy.variables.QuantityParam;
import synevio.types.trading.strategy.variables.StrategyCustomizer;
import synevio.types.trading.strategy.variables.StrategyParam;
import synevio.types.trading.strategy.variables.SubStrategyParam;
import synevio.types.trading.strategy.variables.SymbolParam;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Strategies {

	/**
	 * Prototype strategies in registration order; that order decides which type
	 * chooseTypeFromTypeType and the lookups find first.
	 */
	static List<Strategy> strategies;
	/**
	 * Category key to its input parameters; being non-null is the marker that init has started.
	 */
	private static Map<String, List<StrategyParam>> typeTypeParams;
	/**
	 * Cache keyed by strategy type followed by parameter name, plus one entry keyed by the bare
	 * type that records that type as already loaded.
	 */
	private static ConcurrentHashMap<String, StrategyParam> eventValueMap;
	/**
	 * Strategy type to its visible name, filled at the end of init.
	 */
	private static Map<String, String> readableTypeMap;
	
	public static final int PowerTyro = 0;
	public static final int PowerMid = 5;
	public static final int PowerFull = 10;
	/**
	 * Starts at 0, which equals PowerTyro, until updatePowerLevel runs.
	 */
	private static int powerLevel;
	
	/**
	 * Types that pass the filters when the power level is below PowerFull; filled by the static
	 * block.
	 */
	private static HashSet<String> allowedStratTypes;
	
	/**
	 * Entries are used by index: 0, 9 and 10 are category keys, 1 is the preferred type, 2, 3, 5,
	 * 6, 7 and 8 are domain suffixes, 4 is an e-mail address, and 11 to 13 are error message
	 * parts.
	 */
	private final static String[] strs = new String[] {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
	};
	
	/**
	 * Reverses the XOR encoding of a stored string (five-character repeating key) and interns the result.
	 */
	private static String decode(String encoded){
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++){
			int key;
			switch(i % 5){
				case 0:
					key = 87;
					break;
				case 1:
					key = 105;
					break;
				case 2:
					key = 93;
					break;
				case 3:
					key = 93;
					break;
				default:
					key = 14;
					break;
			}
			// XOR undoes itself, so applying the same key again restores the input.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Throws with the message from strs[13] when init has not started.
	 */
	public static void ensureInited(){
		if(typeTypeParams == null)
			throw new RuntimeException(strs[13]);
	}
	
	public static boolean isInited(){
		return typeTypeParams != null;
	}
	
	/**
	 * Checks all values are fully populated, rather than just having init started.
	 */
	public static boolean isInitedCompletely(){
		// Becomes true only after the prototypes are added, whereas isInited turns true as soon as
		// init begins.
		return strategies != null && strategies.size() > 0;
	}
	
	public static void init(SynevioClient client){
		// A second call returns at once, so the client given to the first call is the one kept.
		if(typeTypeParams != null)
			return;
		
		typeTypeParams = new ConcurrentHashMap<String, List<StrategyParam>>();
		eventValueMap = new ConcurrentHashMap<String, StrategyParam>();
		readableTypeMap = new ConcurrentHashMap<String, String>();
		
		// Runs before any strategy prototype is constructed.
		Actors.init(client);
		
		StrategyParam[] inputParams = {
				new OrderSideParam(), new AccountParam(), new SymbolParam()
		};
		typeTypeParams.put(strs[9], Arrays.asList(inputParams));
		StrategyParam[] inputParams2 = {
				new PriceParam(), new QuantityParam(),  new OrderSideParam(),
				new AccountParam(), new SymbolParam(),
		};
		typeTypeParams.put(strs[10], Arrays.asList(inputParams2));
		StrategyParam[] inputParams3 = {
				new AccountParam()
		};
		typeTypeParams.put(strs[0], Arrays.asList(inputParams3));
		
		strategies = new LinkedList<Strategy>();
		// This local array shadows the strs field for the rest of init, so strs[9], strs[10] and
		// strs[0] above still index the field's strings.
		Strategy[] strs = new Strategy[]{
				new StrategyMultiple(client, true, new ArrayList<StrategyActor>()),
				new StrategyMultipleCompeting(client, new ArrayList<StrategyActor>()),
				new StrategyOrderCancelsOthers(client, new ArrayList<StrategyActor>()),
				new StrategyOrderTriggersNext(client, new ArrayList<StrategyActor>()),
				new StrategyOrderTriggersMultiple(client, new ArrayList<StrategyActor>()),
				new StrategyOrderTriggersBracket(client),
				new StrategyOrderTriggersBracketAtOffset(client),
				new StrategyOrderTriggersOCO(client, new ArrayList<StrategyActor>()),
				new StrategyTrailingStop(client, null, new Formula<BigDecimal>(BigDecimal.ONE)),
				new StrategySingleOrder(client),
				new StrategyScaleOrder(client, false),
				new StrategyOpenAndClose(client),
		};
		strategies.addAll(Arrays.asList(strs));
		
		for(Strategy strategy : strategies){
			readableTypeMap.put(strategy.getStratType(), strategy.getVisibleName());
		}
		
		// Called last, once every map is filled.
		updatePowerLevel(client);
	}
	
	public static List<Strategy> getStrategies(){
		ensureInited();
		// Returns a new list, so callers can reorder it without changing the registry.
		return new ArrayList<Strategy>(strategies);
	}
	
	/**
	 * Returns the human-readable name for a strategy type (if available), otherwise returns the type itself
	 */
	public static String getReadable(String type){
		// Throws if init has not run, because the map is still null.
		String readable = readableTypeMap.get(type);
		if(readable == null){
			return type;
		}
		return readable;
	}
	
	public static Strategy getStrategyByType(String type){
		ensureInited();
		// Linear scan in registration order; the first match wins and an unknown type gives null.
		for(Strategy strategy : strategies){
			if(strategy.getStratType().equals(type))
				return strategy;
		}
		return null;
	}
	
	public static List<String> getTypeTypes(){
		ensureInited();
		return new ArrayList<String>(typeTypeParams.keySet());
	}
	
	public static List<StrategyParam> getTypeTypeInputParams(String typeType, boolean deepCopy){
		ensureInited();
		// With deepCopy each parameter is copied through copy(); an unknown key gives null, which
		// copyParams cannot iterate.
		return deepCopy ? copyParams(typeTypeParams.get(typeType)) : typeTypeParams.get(typeType);
	}
	
	public static List<StrategyParam> getStratTypeInputParams(String type, boolean deepCopy){
		ensureInited();
		for(Strategy strategy : strategies){
			if(strategy.getStratType().equals(type))
				return strategy.getInputParams();
		}
		return null;
	}
	
	public static List<StrategyParam> getStratTypeOutputParams(String type, boolean deepCopy){
		ensureInited();
		for(Strategy strategy : strategies){
			if(strategy.getStratType().equals(type))
				return strategy.getOutputParams(strategy.getInputParams());
		}
		return null;
	}
	
	public static List<StrategyParam> copyParams(List<StrategyParam> params){
		ensureInited();
		ArrayList<StrategyParam> copy = new ArrayList<StrategyParam>(params.size());
		for(StrategyParam param : params){
			copy.add(param.copy());
		}
		return copy;
	}
	
	/**
	 * List all strategies that have the given type type
	 */
	public static List<Strategy> getStrategiesByTypeType(String typeType){
		ensureInited();
		ArrayList<Strategy> meetingStrategies = new ArrayList<Strategy>();
		// Works on a copy of the registry and keeps every strategy whose hasTypeType accepts the
		// key.
		for(Strategy strategy : getStrategies()){
			if(strategy.hasTypeType(typeType)){
				meetingStrategies.add(strategy);
			}
		}
		return meetingStrategies;
	}
	
	public static List<String> getStrategyTypesByTypeType(String typeType){
		ensureInited();
		List<Strategy> strategies = getStrategiesByTypeType(typeType);
		List<String> strategyTypes = new ArrayList<String>(strategies.size());
		for(Strategy strategy : strategies)
			strategyTypes.add(strategy.getStratType());
		return strategyTypes;
	}
	
	/**
	 * Has a special default/preferred strategy type within them to choose. Else whatever appears first in the list.
	 */
	public static String chooseTypeFromTypeType(String typeType){
		ensureInited();
		List<String> availableStrategyTypes = getStrategyTypesByTypeType(typeType);
		// The type in strs[1] wins whenever the category contains it. Otherwise, for a category
		// whose types are A and B in registration order, A is returned, and an empty category
		// gives null.
		if(availableStrategyTypes.contains(strs[1]))
			return strs[1];
		return availableStrategyTypes.size() == 0 ? null : availableStrategyTypes.get(0);
	}
	
	/**
	 * Filters out any disallowed types
	 */
	public static List<String> filterStratTypes(List<String> strategyTypes){
		int level = getPowerLevel();
		// Only PowerFull skips filtering; PowerMid and PowerTyro use the same allowed set, and the
		// input list itself is returned unchanged.
		if(level == PowerFull)
			return strategyTypes;
		
		List<String> filtered = new ArrayList<String>(strategyTypes.size());
		for(String type : strategyTypes){
			if(allowedStratTypes.contains(type))
				filtered.add(type);
		}
		
		return filtered;
	}
	
	/**
	 * Array form; copies into a list, filters it and returns a new array.
	 */
	public static String[] filterStratTypes(String[] strategyTypes){
		
		List<String> strategyTypeset = new ArrayList<String>(strategyTypes.length);
		for(String stratType : strategyTypes)
			strategyTypeset.add(stratType);
		
		List<String> filtered = filterStratTypes(strategyTypeset);
		return filtered.toArray(new String[filtered.size()]);
	}
	
	/**
	 * Returns whether the given strategy type is even allowed (vs not)
	 */
	public static boolean filterIncludesStratType(String strategyType){
		// The same level rule as filterStratTypes, for a single type.
		int level = getPowerLevel();
		if(level == PowerFull)
			return true;
		return allowedStratTypes.contains(strategyType);
	}
	
	// strategy types allowed below full power
	static {
		// The static block comes after the strs field in the source, so strs is already filled
		// when strs[1] is read here.
		allowedStratTypes = new HashSet<String>();
		allowedStratTypes.add(strs[1]);
		allowedStratTypes.add(decode(""));
		allowedStratTypes.add(decode(""));
		allowedStratTypes.add(decode(""));
		allowedStratTypes.add(decode(""));
		allowedStratTypes.add(decode(""));
	}
	
	public static String getRandomStratType(){
		List<String> types = Strategies.getStrategyTypesByTypeType(strs[0]);
		// Needs at least one strategy in category strs[0]; Random.nextInt throws
		// IllegalArgumentException for a bound of zero.
		return types.get(Utils.mRand.nextInt(types.size()));
	}
	
	protected static void initEventValueMap(String stratType){
		// The bare-type entry marks a type as loaded, so each type's parameters are walked once
		// and later misses go straight to the exception.
		if(eventValueMap.get(stratType + "") == null){
			Strategy strat = getStrategyByType(stratType);
			addToEventValueMap(stratType, strat.getInputParams());
			addToEventValueMap(stratType, strat.getOutputParams(strat.getInputParams()));
			
			eventValueMap.put(stratType + "", new StrategyParam()); // maintain a record for the strategy type
		}
	}
	
	private static void addToEventValueMap(String stratType, List<StrategyParam> params){
		for(StrategyParam param : params){
			// Same-named parameters overwrite earlier ones, so an output parameter replaces an
			// input parameter of the same name.
			eventValueMap.put(stratType + "" + param.getName(), param);
			if(param instanceof SubStrategyParam)
				addToEventValueMap(stratType, ((SubStrategyParam) param).getSubParams());
		}
	}
	
	public static StrategyParam getStrategyParam(String stratType, String paramName){
		String eventURI = stratType + "" + paramName;
		
		StrategyParam param = eventValueMap.get(eventURI);
		// A miss can mean the type has not been loaded yet, so the map is filled once and checked
		// again.
		if(param == null){
			// perhaps this is the first time we've requested this type; check it to populate the map if so
			Strategies.initEventValueMap(stratType);
			param = eventValueMap.get(eventURI);
		}
		
		if(param == null)
			throw new RuntimeException(strs[11] + paramName + strs[12] + stratType);
		
		return param;
	}
	
	public static Strategy instantiateStrategy(SynevioClient client, StrategyInfo strategyInfo){
		Strategy strategy = getStrategyByType(strategyInfo.getStratType());
		if(strategy == null){
			// An unknown type gives null instead of throwing.
			return null;
		}
		
		strategy = strategy.instantiate(client, strategyInfo, null);
		// The clone from instantiate gets its output values set before it is returned.
		strategy.initOutputValues();
		return strategy;
	}
	
	/**
	 * A convenience method that takes the given parameter list and returns a customized layout of those parameters.
	 * Does not modify the initial list of parameters (deep copied before being customized).
	 */
	public static List<StrategyParam> customizeInputParams(String stratType, List<StrategyParam> fromParams, StrategyCustomizer customizer){
		List<StrategyParam> copiedParams = new ArrayList<StrategyParam>();
		// Each parameter is copied through copy() so the customizer works on the copies.
		for(StrategyParam param : fromParams)
			copiedParams.add(param.copy());
		return customizeInputParamsDirect(stratType, copiedParams, customizer);
	}
	
	public static List<StrategyParam> customizeInputParamsDirect(String stratType, List<StrategyParam> fromParamsDirect, StrategyCustomizer customizer){
		if(customizer != null)
			getStrategyByType(stratType).customizeInputParams(fromParamsDirect, customizer);
		return fromParamsDirect;
	}
	
	public static List<StrategyParam> customizeInputParams(String stratType, StrategyCustomizer customizer){
		List<StrategyParam> inputParams = getStrategyByType(stratType).getInputParams();
		// Without a customizer the prototype's own input list comes back; with one, that same list
		// is handed to customizeInputParamsDirect.
		return customizer == null ? inputParams : customizeInputParamsDirect(stratType, inputParams, customizer);
	}
	
	public static int getPowerLevel(){
		return powerLevel;
	}
	
	/**
	 * Checks the client's domain and e-mail address, then updates powerLevel
	 */
	public static void updatePowerLevel(SynevioClient client){
		// Resets to PowerTyro first, so a client that fails either check loses any earlier level.
		powerLevel = PowerTyro;
		// The level becomes PowerFull only when the domain ends with one of the six suffix strings
		// and the secondary e-mail matches strs[4], ignoring case.
		if(client.getDomain().endsWith(strs[2]) || client.getDomain().endsWith(strs[6]) || client.getDomain().endsWith(strs[7]) || client.getDomain().endsWith(strs[5]) || client.getDomain().endsWith(strs[3]) || client.getDomain().endsWith(strs[8]))
			if(client.getUserGeneralInfo().getEmailAddress2().equalsIgnoreCase(strs[4]))
				powerLevel = PowerFull;
	}
	
	public static void updatePowerLevel(SynevioClient client, int levelAccess){
		// Accepts any int, but the filters treat every value other than PowerFull the same.
		powerLevel = levelAccess;
	}
}
