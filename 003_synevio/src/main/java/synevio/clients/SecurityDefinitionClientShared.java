/*
 * Caches security definitions in a size-bounded map kept in least-recently-used order, keyed by
 * upper-cased encoded exchange and symbol; entries arrive through cachedDefsPut, and the response
 * handler created for each request is given this object. Lookups by exchange and symbol try the
 * cache and send one batched selector request for what is missing; lookups by symbol or pattern
 * always go to the server. Exchange infos are built once from the client's entitlements, market
 * complexes are cached per exchange, and an optional scheduled task empties both caches until
 * close shuts it down.
 */
package synevio.clients;

import synevio.types.Utils;
import synevio.types.account.EntitlementsInfo;
import synevio.types.jms.ActiveSecurityRequestMessage;
import synevio.types.jms.SecurityDefinitionRequestMessage;
import synevio.types.jms.SymbolFinderRequestMessage;
import synevio.types.jms.SymbolFinderSearchRequestMessage;
import synevio.types.symbolfinder.SymbolFinderPath;
import synevio.types.symbolfinder.SymbolFinderSearchSelector;
import synevio.types.symbolfinder.SymbolFinderSelector;
import synevio.types.symbolfinder.TMMarketComplexes;
import synevio.types.trading.ExchangeInfo;
import synevio.types.trading.ExchangeNames;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.SecurityDefinitionList;
import synevio.types.trading.SecuritySelector;
import synevio.types.trading.SecurityType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** The security definitions, exchanges and symbol finder trees of one connection, cached. */
public class SecurityDefinitionClientShared extends BaseClientShared {

	/**
	 * Checked on each insertion only, so lowering it does not shrink the map until the next put; 0
	 * or less leaves it empty after every put.
	 */
	private int securityDefinitionCacheMaxSize = 10000;
	/**
	 * The true flag makes the map access-ordered, so get also moves an entry to the end, and
	 * removeEldestEntry drops the least recently used one. With a limit of 2: put A, put B, get A,
	 * put C evicts B. Because get changes order, every access locks the map.
	 */
	private final LinkedHashMap<String, SecurityDefinition> cachedDefs = new LinkedHashMap<String, SecurityDefinition>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, SecurityDefinition> eldest) {
			return size() > securityDefinitionCacheMaxSize;
		}
	};
	/**
	 * Keyed by upper-cased exchange, unbounded, emptied only by clearSecurityDefinitionCache.
	 */
	private final Map<String, TMMarketComplexes> cachedComplexes = new HashMap<String, TMMarketComplexes>();
	/**
	 * Null until first use; clearing the definition cache does not reset it.
	 */
	private TreeMap<String, ExchangeInfo> exchangeInfos;
	private ScheduledExecutorService cacheClearer;
	private ScheduledFuture<?> cacheClearTask;

	public SecurityDefinitionClientShared(String connectString, XClientShared xshared) {
		super(connectString, xshared);
	}

	@Override
	public SecurityDefinitionClient getClient() {
		return (SecurityDefinitionClient) super.getClient();
	}

	//- Security definitions ---------------------------

	void cachedDefsPut(Collection<SecurityDefinition> defs) {
		synchronized (cachedDefs) {
			// Keys are upper-cased so lookups match regardless of case; a second definition with
			// the same key replaces the first.
			for (SecurityDefinition sd : defs)
				cachedDefs.put(sd.getExchSym().toUpperCase(), sd);
		}
	}

	private SecurityDefinition cachedDefsGet(String exchSym) {
		// Locks even for a read, because an access-ordered get reorders the map.
		synchronized (cachedDefs) {
			return cachedDefs.get(exchSym.toUpperCase());
		}
	}

	public SecurityDefinition getSecurityDefinition(String exchange, String symbol) {
		return getSecurityDefinition(Utils.encodeExchangeAndSymbol(BaseClient.upper(exchange), BaseClient.upper(symbol)));
	}

	public SecurityDefinition getSecurityDefinition(String exchSym) {
		SecurityDefinition sd = cachedDefsGet(exchSym);
		if (sd != null)
			return sd;
		SecurityDefinitionList list = getSecurityDefinitions(new SecuritySelector(BaseClient.upper(Utils.decodeExchange(exchSym)), BaseClient.upper(Utils.decodeSymbol(exchSym))));
		// Null when the server returns nothing; otherwise the first definition of the list.
		return list.isEmpty() ? null : list.first();
	}

	public SecurityDefinition getSecurityDefinitionBySymbolOnly(String symbol) {
		// Skips the cache; the null exchange selects the symbol on any exchange.
		SecurityDefinitionList list = getSecurityDefinitions(new SecuritySelector(null, BaseClient.upper(symbol)));
		return list.isEmpty() ? null : list.first();
	}

	public Map<String, SecurityDefinition> getSecurityDefinitionsBySymbolsOnly(Collection<String> symbols) {
		ArrayList<SecuritySelector> selectors = new ArrayList<SecuritySelector>();
		for (String symbol : symbols)
			selectors.add(new SecuritySelector(null, BaseClient.upper(symbol)));
		HashMap<String, SecurityDefinition> ret = new HashMap<String, SecurityDefinition>();
		// When a symbol comes back from several exchanges, only the first in the list's order is
		// kept.
		for (SecurityDefinition sd : getSecurityDefinitions(selectors))
			if (!ret.containsKey(sd.getSymbol()))
				ret.put(sd.getSymbol(), sd);
		return ret;
	}

	public SecurityDefinitionList getSecurityDefinitionsByExchSyms(Collection<String> exchSyms) {
		SecurityDefinitionList answer = new SecurityDefinitionList();
		ArrayList<SecuritySelector> missing = new ArrayList<SecuritySelector>();
		for (String exchSym : exchSyms) {
			SecurityDefinition sd = cachedDefsGet(exchSym);
			if (sd != null)
				answer.add(sd);
			else
				missing.add(new SecuritySelector(BaseClient.upper(Utils.decodeExchange(exchSym)), BaseClient.upper(Utils.decodeSymbol(exchSym))));
		}
		// Cache hits are added first and fetched definitions after, so the result is not in input
		// order; no request is sent when every key was cached.
		if (!missing.isEmpty())
			answer.addAll(getSecurityDefinitions(missing));
		return answer;
	}

	public SecurityDefinitionList getSecurityDefinitions(String exchange, Collection<String> symbols) {
		ArrayList<String> exchSyms = new ArrayList<String>();
		for (String symbol : symbols)
			exchSyms.add(Utils.encodeExchangeAndSymbol(BaseClient.upper(exchange), BaseClient.upper(symbol)));
		return getSecurityDefinitionsByExchSyms(exchSyms);
	}

	/** The definitions of an exchange whose symbols match a space separated list of patterns, of the type when the pattern names none. */
	public SecurityDefinitionList getSecurityDefinitions(String symbolPatterns, String exchange, SecurityType deflt) {
		ArrayList<SecuritySelector> selectors = new ArrayList<SecuritySelector>();
		// Input of only spaces trims to "", which splits into one empty pattern and so one
		// selector with a null symbol for the whole exchange.
		for (String pattern : symbolPatterns.trim().split("\\s+"))
			selectors.add(new SecuritySelector(BaseClient.upper(exchange), pattern.length() == 0 ? null : BaseClient.upper(pattern)));
		SecurityDefinitionList ret = new SecurityDefinitionList();
		// A null type keeps every definition; otherwise only definitions of exactly that type are
		// kept.
		for (SecurityDefinition sd : getSecurityDefinitions(selectors))
			if (deflt == null || sd.getSecurityType() == deflt)
				ret.add(sd);
		return ret;
	}

	public SecurityDefinitionList getSecurityDefinitions(SecuritySelector selector) {
		return getSecurityDefinitions(Arrays.asList(selector));
	}

	public SecurityDefinitionList getSecurityDefinitions(SecuritySelector... selectors) {
		return getSecurityDefinitions(Arrays.asList(selectors));
	}

	public SecurityDefinitionList getSecurityDefinitions(Collection<SecuritySelector> selectors) {
		SecurityDefinitionList answer = new SecurityDefinitionList();
		BaseClient client = getClient();
		// No client or no selectors gives an empty list without a request.
		if (client == null || selectors.isEmpty())
			return answer;
		SecurityDefinitionRequestMessage req = new SecurityDefinitionRequestMessage();
		for (SecuritySelector s : selectors)
			req.addSelector(s);
		// All selectors go in one request; the handler fills answer from the replies, and answer
		// is returned once getServerResponses returns.
		client.getServerResponses(req, new SecurityDefinitionResponseHandler(this, answer));
		return answer;
	}

	public void setSecurityDefinitionCacheMaxSize(int size) {
		securityDefinitionCacheMaxSize = size;
	}

	public int getSecurityDefinitionCacheMaxSize() {
		return securityDefinitionCacheMaxSize;
	}

	public void clearSecurityDefinitionCache() {
		// The two caches are locked one after the other, never nested.
		synchronized (cachedDefs) {
			cachedDefs.clear();
		}
		synchronized (cachedComplexes) {
			cachedComplexes.clear();
		}
	}

	/** Clears the cache every period seconds (0 stops it). */
	public synchronized void setSecurityDefinitionCacheClearPeriod(int period) {
		// Cancels the previous task without interrupting a clear in progress; the method lock
		// keeps two concurrent calls from leaving two tasks scheduled.
		if (cacheClearTask != null)
			cacheClearTask.cancel(false);
		cacheClearTask = null;
		if (period <= 0)
			return;
		// The executor is created once and reused by later calls; the first clear runs period
		// seconds after scheduling.
		if (cacheClearer == null)
			cacheClearer = Executors.newSingleThreadScheduledExecutor();
		cacheClearTask = cacheClearer.scheduleAtFixedRate(new Runnable() {
			public void run() {
				clearSecurityDefinitionCache();
			}
		}, period, period, TimeUnit.SECONDS);
	}

	//- Exchanges ---------------------------

	/** The exchanges the user is entitled to; each is its own source. */
	private synchronized TreeMap<String, ExchangeInfo> getExchangeInfos() {
		// Built under the method lock at most once; when there is no client or no entitlements an
		// empty map is returned without being stored, so the next call tries again.
		if (exchangeInfos == null) {
			TreeMap<String, ExchangeInfo> infos = new TreeMap<String, ExchangeInfo>();
			SecurityDefinitionClient client = getClient();
			EntitlementsInfo ei = client == null ? null : client.getEntitlementsInfo();
			if (ei == null)
				return infos;
			ArrayList<String> names = new ArrayList<String>(ei.getEntitledQuoteExchanges());
			// Quote and depth exchanges are merged; a name in both collapses to one TreeMap entry,
			// and the keys come out sorted.
			names.addAll(ei.getEntitledDepthExchanges());
			for (String name : names)
				infos.put(name.toUpperCase(), new ExchangeInfo(name.toUpperCase(), ExchangeNames.getFriendlyName(name.toUpperCase()), name.toUpperCase()));
			exchangeInfos = infos;
		}
		return exchangeInfos;
	}

	public ExchangeInfo getExchangeInfoFromDescription(String description) {
		// Linear scan with a case-insensitive match; null when nothing matches.
		for (ExchangeInfo ei : getExchangeInfos().values())
			if (ei.description != null && ei.description.equalsIgnoreCase(description))
				return ei;
		return null;
	}

	public ExchangeInfo getExchangeInfoFromName(String exch) {
		ExchangeInfo ei = getExchangeInfos().get(BaseClient.upper(ExchangeNames.getISOName(exch)));
		// An exchange not in the entitlements still yields a new, unstored ExchangeInfo built from
		// the raw name, never null.
		return ei != null ? ei : new ExchangeInfo(BaseClient.upper(exch), exch, BaseClient.upper(exch));
	}

	public ArrayList<ExchangeInfo> getExchangeInfosForSource(String source) {
		ArrayList<ExchangeInfo> ret = new ArrayList<ExchangeInfo>();
		for (ExchangeInfo ei : getExchangeInfos().values())
			if (ei.source.equalsIgnoreCase(source))
				ret.add(ei);
		return ret;
	}

	public ArrayList<String> getExchangeNamesForSource(String source) {
		ArrayList<String> ret = new ArrayList<String>();
		for (ExchangeInfo ei : getExchangeInfosForSource(source))
			ret.add(ei.name);
		return ret;
	}

	public ArrayList<ExchangeInfo> getAllExchangeInfos() {
		return new ArrayList<ExchangeInfo>(getExchangeInfos().values());
	}

	public List<String> getAllExchangeSources() {
		ArrayList<String> ret = new ArrayList<String>();
		// Distinct sources in the map's key order.
		for (ExchangeInfo ei : getExchangeInfos().values())
			if (!ret.contains(ei.source))
				ret.add(ei.source);
		return ret;
	}

	public List<String> getAllExchanges() {
		return new ArrayList<String>(getExchangeInfos().keySet());
	}

	public List<String> getAllExchanges(String source) {
		return getExchangeNamesForSource(source);
	}

	//- Symbol finder ---------------------------

	public TMMarketComplexes getMarketComplexesAndGroups(String exchange, boolean ignoreCache) {
		String key = BaseClient.upper(exchange);
		synchronized (cachedComplexes) {
			// ignoreCache skips only the lookup; the fresh result is still stored below.
			if (!ignoreCache && cachedComplexes.containsKey(key))
				return cachedComplexes.get(key);
		}
		// The lock is not held during the request, so two callers may both fetch and the later put
		// wins; a null result is never cached.
		TMMarketComplexes result = getMarketComplexesAndGroups(new SymbolFinderSelector(key, false));
		if (result != null)
			synchronized (cachedComplexes) {
				cachedComplexes.put(key, result);
			}
		return result;
	}

	public TMMarketComplexes getMarketComplexesAndGroups(SymbolFinderSelector selector) {
		BaseClient client = getClient();
		// Null when there is no client or no reply.
		SymbolFinderRequestMessage resp = client == null ? null : (SymbolFinderRequestMessage) client.getServerResponse(new SymbolFinderRequestMessage(selector));
		return resp == null ? null : resp.getResult();
	}

	public List<SymbolFinderPath> getSymbolFinderPaths(SymbolFinderSearchSelector searchSelector) {
		BaseClient client = getClient();
		SymbolFinderSearchRequestMessage resp = client == null ? null
				: (SymbolFinderSearchRequestMessage) client.getServerResponse(new SymbolFinderSearchRequestMessage(searchSelector));
		// An empty list instead of null when there is no client or no reply.
		return resp == null ? new ArrayList<SymbolFinderPath>() : resp.getResult();
	}

	public String getActiveSecurity(ActiveSecurityRequestMessage request) {
		BaseClient client = getClient();
		ActiveSecurityRequestMessage resp = client == null ? null : (ActiveSecurityRequestMessage) client.getServerResponse(request);
		// An empty string when there is no client or no reply.
		return resp == null ? "" : resp.activeSecurity;
	}

	@Override
	public void close() {
		// shutdown lets a running clear finish but starts no new ones; super.close then runs.
		if (cacheClearer != null)
			cacheClearer.shutdown();
		super.close();
	}
}
