/*
 * Keeps a static registry of prototype strategy actors, built once by init around a single master
 * StrategyNone, and answers lookups against it. Actor types map to prototypes found by a linear
 * scan of the registry, "type types" map to fixed parameter lists, and actor types map to display
 * names. Almost every accessor calls ensureInited first, so init must run before them; the TEXT[3]
 * shortcuts and getReadable skip that check. The filter methods shrink a list of actor types to an
 * allowed set unless the power level is 10.
 */
package synevio.types.trading.strategy;

import synevio.clients.SynevioClient;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Actors {
	/**
	 * Parent given to every prototype; once it is non-null, ensureInited passes.
	 */
	private static Strategy masterStrategy;
	/**
	 * Prototypes in registration order; each by-type lookup returns the first match, so this order
	 * decides which actor wins.
	 */
	private static List<StrategyActor> actors;

	/**
	 * The lists stored here come from Arrays.asList, so they are fixed-size and shared; callers
	 * that need to change one should ask for a copy.
	 */
	private static Map<String, List<StrategyParam>> typeTypeParams;
	
	/**
	 * Filled from each prototype's actorType field; if two prototypes shared a type, the later
	 * one's name would win.
	 */
	private static Map<String, String> readableTypeMap;

	// XOR-encoded string table
	private static final String[] TEXT = {
			decode(""), decode(""), decode(""), decode(""), decode("")
	};
	
	// Actor types kept by the filter below the top power level
	private static HashSet<String> allowedActorTypes;
	static {
		// Read by both filterActorTypes methods and filterIncludesActorType, and ignored only when
		// the power level is 10.
		allowedActorTypes = new HashSet<String>();
		allowedActorTypes.add(decode(""));
		allowedActorTypes.add(decode(""));
	}

	/**
	 * Each char is XORed with key[i % 5], so char 6 uses key[1]; running the result through again
	 * gives back the input, and interning makes equal results share one instance.
	 */
	private static String decode(String encoded) {
		final int[] key = { 50, 60, 75, 63, 42 };
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		return new String(chars).intern();
	}

	public static void ensureInited() {
		if (masterStrategy == null)
			throw new RuntimeException(TEXT[4]);
	}
	
	/**
	 * True only after init has filled typeTypeParams, its last step.
	 */
	public static boolean isInitedCompletely() {
		return typeTypeParams != null && typeTypeParams.size() > 0;
	}
	
	/**
	 * Compares by reference, so only the instance built in init matches.
	 */
	public static boolean isMasterStrategy(Strategy strat) {
		return strat == masterStrategy;
	}

	// Initialized on demand rather than in a static block
	public static void init(SynevioClient cclient) {
		// Returns at once on any call after the first, so the prototypes are built only once.
		if (actors != null)
			return;

		Actors.actors = new LinkedList<StrategyActor>();
		masterStrategy = new StrategyNone(cclient);
		masterStrategy.initOutputValues();

		// Each prototype shares masterStrategy as parent and serves as a template that
		// instantiateActor copies through instantiate.
		StrategyActor[] temp = { 
				new StrategyActorMultiple(masterStrategy, "", ""), 
				new StrategyActorMultipleCompeting(masterStrategy, "", ""),
				new StrategyActorDelay(masterStrategy, "", "", 1000L),
				new StrategyActorHeartbeat(masterStrategy, "", ""),
				new StrategyActorNone(masterStrategy, "", ""),
				new StrategyActorOrderCancelsOthers(masterStrategy, "", ""),
				new StrategyActorOrderTriggersNext(masterStrategy, "", ""),
				new StrategyActorOrderTriggersMultiple(masterStrategy, "", ""),
				new StrategyActorOrderTriggersBracket(masterStrategy, "", ""),
				new StrategyActorOrderTriggersBracketAtOffset(masterStrategy, "", ""),
				new StrategyActorOrderTriggersOCO(masterStrategy, "", ""),
				new StrategyActorStopOn(masterStrategy, "", ""),
				new StrategyActorTrailingStop(masterStrategy, "", "", null, new Formula<BigDecimal>(BigDecimal.ONE)),
				new StrategyActorSingleOrder(masterStrategy, "", ""),
				new StrategyActorScaleOrder(masterStrategy, "", ""),
				new StrategyActorOpenAndClose(masterStrategy, "", "")
		};
		actors.addAll(Arrays.asList(temp));
		
		readableTypeMap = new ConcurrentHashMap<String, String>();
		for (StrategyActor actor : actors) {
			readableTypeMap.put(actor.actorType, actor.getVisibleName());
		}		
		
		typeTypeParams = new ConcurrentHashMap<String, List<StrategyParam>>();
		// Each key gets its own parameter instances, so changing one list's parameter does not
		// touch another key's.
		StrategyParam[] orderParams = { new OrderSideParam(), new AccountParam(), new SymbolParam() };
		typeTypeParams.put(TEXT[1], Arrays.asList(orderParams));
		StrategyParam[] stopOnParams = { new PriceParam(), new QuantityParam(), new OrderSideParam(), new AccountParam(), new SymbolParam() };
		typeTypeParams.put(TEXT[2], Arrays.asList(stopOnParams));
		StrategyParam[] niceAndQuiet = { new AccountParam() };
		typeTypeParams.put(TEXT[0], Arrays.asList(niceAndQuiet));
	}
	
	public static List<StrategyActor> getActors() {
		ensureInited();
		// Returns a new list so callers can't reorder the registry, though the actors in it are
		// the shared prototypes.
		return new ArrayList<StrategyActor>(actors);
	}
	
	public static StrategyActor getActorByType(String actorType) {
		ensureInited();
		for (StrategyActor actor : actors) {
			// Returns null when no prototype has the given type.
			if (actor.getType().equals(actorType))
				return actor;
		}
		return null;
	}
	
	public static List<String> getTypeTypes() {
		ensureInited();
		return new ArrayList<String>(typeTypeParams.keySet());
	}

	/**
	 * With copy false the caller gets the shared fixed-size list; with copy true each parameter is
	 * copied, and an unknown key yields null either way.
	 */
	public static List<StrategyParam> getTypeTypeInputParams(String typeType, boolean copy) {
		ensureInited();
		if (copy)
			return copyParams(typeTypeParams.get(typeType));

		return typeTypeParams.get(typeType);
	}

	public static List<StrategyParam> getActorTypeInputParams(String actorType, boolean copy) {
		// This type returns an empty list even before init, with no lookup.
		if (actorType.equals(TEXT[3]))
			return new ArrayList<StrategyParam>();

		ensureInited();
		for (StrategyActor actor : actors) {
			if (actor.getType().equals(actorType))
				return actor.getInputParams();
		}
		return null;
	}

	// Output params may depend on the input params
	public static List<StrategyParam> getActorTypeOutputParams(String actorType, boolean copy,
			List<StrategyParam> inputParams) {
		if (actorType.equals(TEXT[3]))
			return new ArrayList<StrategyParam>();

		ensureInited();
		for (StrategyActor actor : actors) {
			// The actor builds its output list from the given input parameters; an unknown type
			// yields null.
			if (actor.getType().equals(actorType))
				return actor.getOutputParams(inputParams);
		}
		return null;
	}	
	
	/**
	 * Keeps the input order; a null collection gives null rather than an empty list.
	 */
	public static List<StrategyParam> copyParams(Collection<StrategyParam> params) {
		ensureInited();
		if (params == null)
			return null;
		
		List<StrategyParam> ret = new ArrayList<StrategyParam>(params.size());
		for (StrategyParam param : params)
			ret.add(param.copy());
		return ret;
	}
	
	public static Map<String, StrategyParam> copyParams(Map<String, StrategyParam> params) {
		ensureInited();
		if (params == null)
			return null;
		
		// Re-keys by each parameter's getName, so two entries with the same name collapse to one,
		// whichever the HashMap visits last.
		Map<String, StrategyParam> ret = new HashMap<String, StrategyParam>(params.size());
		for (StrategyParam param : params.values())
			ret.put(param.getName(), param.copy());
		return ret;
	}
	
	public static Map<String, StrategyParam> copyParamsAsMap(Collection<StrategyParam> params) {
		ensureInited();
		if (params == null)
			return null;
		
		// When two parameters share a name, the later one in the collection replaces the earlier.
		Map<String, StrategyParam> ret = new HashMap<String, StrategyParam>(params.size());
		for (StrategyParam param : params)
			ret.put(param.getName(), param.copy());
		return ret;
	}
	
	public static List<StrategyActor> getActorsByTypeType(String typeType) {
		ensureInited();
		List<StrategyActor> ret = new ArrayList<StrategyActor>();
		// Walks a snapshot from getActors, keeping registration order.
		for (StrategyActor actor : getActors())
			if (actor.hasTypeType(typeType))
				ret.add(actor);
		return ret;
	}	
	
	public static List<String> getActorTypesByTypeType(String typeType, boolean onlySimple) {
		// This type is answered with a one-element list holding itself, before any init check.
		if (typeType.equals(TEXT[3])) {
			List<String> l = new ArrayList<String>(1);
			l.add(typeType);
			return l;
		}
		
		ensureInited();
		List<StrategyActor> typeTypeActors = getActorsByTypeType(typeType);
		List<String> names = new ArrayList<String>(typeTypeActors.size());
		for (StrategyActor actor : typeTypeActors) {
			// With onlySimple false every matching actor is kept; with true only those with simple
			// parameters.
			if (!onlySimple || actor.isSimpleParams())
				names.add(actor.getType());
		}
		return names;
	}
	
	public static String getReadable(String name) {
		// Reads the map without ensureInited, so init must already have run; unknown names come
		// back unchanged.
		String ret = readableTypeMap.get(name);
		if (ret == null)
			ret = name;
		return ret;
	}
	
	public static boolean hasSubStrategy(List<StrategyParam> params) {
		// An empty list gives false.
		for (StrategyParam param : params)
			if (param instanceof SubStrategyParam)
				return true;
		return false;
	}
	
	public static String chooseTypeFromTypeType(String typeType) {
		ensureInited();
		List<StrategyActor> avail = getActorsByTypeType(typeType);
		// The loop returns on its first pass, so this yields the first matching actor in
		// registration order, or null.
		for (StrategyActor actor : avail)
			return actor.getType();
		return null;
	}

	public static String chooseTypeFromTypeType2(String typeType) {
		if (typeType.equals(TEXT[3]))
			return TEXT[3];
		ensureInited();
		// Prefers a simple actor: if the first match is not simple but the third is, the third's
		// type is returned; only when none is simple does it fall back to the first match.
		String foundType = chooseSimpleTypeFromTypeType(typeType);
		if (foundType == null)
			foundType = chooseTypeFromTypeType(typeType);
		return foundType;
	}
	
	public static String chooseSimpleTypeFromTypeType(String typeType) {
		ensureInited();
		List<StrategyActor> avail = getActorsByTypeType(typeType);
		for (StrategyActor actor : avail) {
			if (actor.isSimpleParams())
				return actor.getType();
		}
		return null;
	}

	public static StrategyActor instantiateActor(Strategy parent, PotentialState engine, String actorType,
			List<StrategyParam> params, String symbol, String side) {
		// Unknown types give null instead of an instance; the last instantiate argument is always
		// passed as null here.
		StrategyActor proto = getActorByType(actorType);
		if (proto == null)
			return null;
		
		return proto.instantiate(parent, engine, params, symbol, side, null);
	}
	
	public static List<String> filterActorTypes(List<String> actorTypes) {
		// At power level 10 the same list object is returned, not a copy.
		if (Strategies.getPowerLevel() == 10)
			return actorTypes;
		// Otherwise a new list keeps only allowed types in their original order, so [A, B] with
		// only B allowed gives [B].
		List<String> ret = new ArrayList<String>(actorTypes.size());
		for (String actorType : actorTypes)
			if (allowedActorTypes.contains(actorType))
				ret.add(actorType);
		return ret;
	}
	
	public static String[] filterActorTypes(String[] actorTypes) {
		List<String> l1 = new ArrayList<String>(actorTypes.length);
		for (String actorType : actorTypes)
			l1.add(actorType);
		
		List<String> l2 = filterActorTypes(l1);
		
		String[] ret = new String[l2.size()];
		return l2.toArray(ret);
	}

	public static boolean filterIncludesActorType(String actorType) {
		if (Strategies.getPowerLevel() == 10)
			return true;
		return allowedActorTypes.contains(actorType);
	}

	/**
	 * Changes params in place and returns the same list; with a null customizer nothing changes,
	 * and otherwise actorType must name a registered actor.
	 */
	public static List<StrategyParam> customizeInputParamsDirect(String actorType, List<StrategyParam> params, StrategyCustomizer customizer) {
		if (customizer != null) {
			StrategyActor actor = getActorByType(actorType);
			actor.customizeInputParamsForNewOrder(params, customizer);
		}
		return params;
	}

}
