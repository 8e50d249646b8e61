/*
 * Caches trading-symbol data fetched through Lorritix.client so repeated lookups can skip server
 * calls. One shared instance, made lazily by getInstance or forced by recreate, holds exchange
 * infos loaded at construction, per-exchange complex trees in plain and filtered variants, and
 * market quotes keyed by title. getMarketComplexesFor checks whether the cached tree covers every
 * level a selector asks for, fetches and merges when any level is missing, then copies out just
 * the requested complexes and groups. The merge methods walk the complex, group, future, option
 * and strategy levels and only add to the cached tree. Several calls compare the instance's age
 * with an eight-hour limit and rebuild the shared instance when it is exceeded.
 */
package synevio.cache;

import synevio.Lorritix;
import synevio.types.Utils;
import synevio.types.symbolfinder.SymbolFinderSelector;
import synevio.types.symbolfinder.TMComplex;
import synevio.types.symbolfinder.TMFuture;
import synevio.types.symbolfinder.TMGroup;
import synevio.types.symbolfinder.TMMarketComplexes;
import synevio.types.symbolfinder.TMOption;
import synevio.types.symbolfinder.TMStrategies;
import synevio.types.symbolfinder.TMStrategyGroup;
import synevio.types.trading.ExchangeInfo;
import synevio.types.trading.ExchangeNameAliases;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class SymbolFinderCache {

	public static int guard;

	/**
	 * Printed by copyComplexes when a requested complex is absent from the cached tree; the text
	 * is built once, at class load, by dec.
	 */
	private static final String missingComplexMessage = dec("");

	/**
	 * Keyed by the name after ExchangeNameAliases.nice, so iteration yields exchanges sorted by
	 * that form, while exchangeNames keeps the unconverted names in server order; two names with
	 * the same nice form leave one map entry but two array slots.
	 */
	private TreeMap<String,ExchangeInfo> exchangeInfos;
	private String[] exchangeNames;

	/**
	 * The ByMarket maps hold the whole tree fetched for an exchange by getMarketComplexes2, the
	 * ByExchange maps hold the partial tree grown by fetchMarketComplexes merges, and the filtered
	 * maps serve requests with the filtered flag set.
	 */
	private HashMap<String,TMMarketComplexes> complexesByMarket;
	private HashMap<String,TMMarketComplexes> complexesByExchange;
	private HashMap<String,TMMarketComplexes> filteredComplexesByMarket;
	private HashMap<String,TMMarketComplexes> filteredComplexesByExchange;
	/**
	 * filteredEntries receives entries put with includeInactive true and is read with filtered
	 * true.
	 */
	private HashMap<String,MarketQuote> entries;
	private HashMap<String,MarketQuote> filteredEntries;
	/**
	 * Title of the latest entry passed to putEntry, read by getEntry; null until the first put.
	 */
	private String currentKey;

	private static SymbolFinderCache instance = null;
	/**
	 * Static, so constructing any instance resets the age of the cache.
	 */
	private static long loadedAt = 0;

	/**
	 * 480 minutes; the age checks multiply it by 60*1000, giving 28,800,000, which fits in an int.
	 */
	private static final int maxCacheMinutes = 8 * 60;

	/**
	 * Private, so instances come only from getInstance or recreate; it registers itself as the
	 * shared instance and asks the server once for all exchange infos.
	 */
	private SymbolFinderCache(){
		SymbolFinderCache.instance = this;
		loadedAt = Utils.now();
		this.complexesByMarket = new HashMap<>();
		this.complexesByExchange = new HashMap<>();
		this.filteredComplexesByMarket = new HashMap<>();
		this.filteredComplexesByExchange = new HashMap<>();
		this.exchangeInfos = new TreeMap<>();
		List<ExchangeInfo> exchInfos = Lorritix.client.getAllExchangeInfos();
		this.exchangeNames = new String[exchInfos.size()];
		int i=0;
		for (ExchangeInfo exchangeInfo:exchInfos){
			this.exchangeInfos.put(ExchangeNameAliases.nice(exchangeInfo.getName()),exchangeInfo);
			this.exchangeNames[i++] = exchangeInfo.getName();
		}

		currentKey = null;
		this.entries = new HashMap<>();
		this.filteredEntries = new HashMap<>();

	}

	/**
	 * The first call creates the cache; later calls return it unless more than 480 minutes have
	 * passed since loadedAt, in which case a new instance drops all cached trees and quotes.
	 */
	public static SymbolFinderCache getInstance(){

		if (instance == null) {
			instance = new SymbolFinderCache();
			return instance;
		}
		// Rebuild the cache once it is older than the maximum age
		if (Utils.now() - loadedAt > maxCacheMinutes * 60 * 1000) {
			instance = new SymbolFinderCache();
		}
		return instance;
	}

	/**
	 * Rebuilds regardless of age, dropping cached trees and quotes and reloading exchange infos.
	 */
	public static SymbolFinderCache recreate(){
		instance = new SymbolFinderCache();
		return instance;
	}

	public TreeMap<String,ExchangeInfo> getExchangeInfos(){
		return this.exchangeInfos;
	}



	/**
	 * Whole-exchange lookup: it serves from the ByMarket map matching filtered and calls the
	 * server only on a miss. A null server result is not stored, so the next call asks again.
	 */
	public TMMarketComplexes getMarketComplexes2(String exchangeName, boolean filtered) {
		long now = Utils.now();
		if (now - loadedAt > maxCacheMinutes * 60 * 1000)
			instance = new SymbolFinderCache();

		TMMarketComplexes complexes = filtered ? this.filteredComplexesByMarket.get( exchangeName) : this.complexesByMarket.get( exchangeName);
		if (complexes == null)
		{
			complexes = Lorritix.client.getMarketComplexesAndGroups( exchangeName, filtered);
			if (complexes != null) {
				if (filtered) {
					this.filteredComplexesByMarket.put(exchangeName, complexes);
				} else {
					this.complexesByMarket.put(exchangeName, complexes);
				}
			}
		}
		return complexes;
	}

	/**
	 * An empty selection means the whole exchange and goes to getMarketComplexes2. Otherwise the
	 * cached partial tree is checked against the selection level by level, and the first gap
	 * triggers fetchMarketComplexes; bigBreak unwinds every enclosing loop, so each call fetches
	 * at most once. The result is always built by copyComplexes from the cache.
	 */
	public TMMarketComplexes getMarketComplexesFor(SymbolFinderSelector selector) {
		boolean empty = selector.getMarketComplexes().isEmpty();
		if (empty) {
			return getMarketComplexes2(selector.getExchange(),selector.isFiltered());
		}
		long now = Utils.now();
		if (now - loadedAt > maxCacheMinutes * 60 * 1000)
			instance = new SymbolFinderCache();

		TMMarketComplexes complexes = selector.isFiltered() ? this.filteredComplexesByExchange.get( selector.getExchange()) :
				this.complexesByExchange.get( selector.getExchange());
		// Nothing is cached yet for this exchange; the fetch stores the server's tree as it is, so
		// no coverage walk is needed.
		if (complexes==null){
			this.fetchMarketComplexes( selector);
			return copyComplexes(selector);
		}
		// Fetch again as soon as the cache lacks any part of the selection
		complexes = selector.getMarketComplexes();
		for(TMComplex c:complexes.values()){
			TMComplex cachedComplex = selector.isFiltered() ? this.filteredComplexesByExchange.get( selector.getExchange()).get( c.getComplex()) :
					this.complexesByExchange.get( selector.getExchange()).get( c.getComplex());
			if(cachedComplex==null||cachedComplex.getGroups()==null){
				this.fetchMarketComplexes( selector);
				break;
			}
			// A selected complex without groups asks for the complex only, so its cached presence
			// is enough.
			if(c.getGroups()==null)
				continue;
			boolean bigBreak=false;
			for(TMGroup g:c.getGroups().values()){
				TMGroup cachedGroup = cachedComplex.getGroup( g);
				if(cachedGroup==null||cachedGroup.getFutures()==null){
					bigBreak=true;
					this.fetchMarketComplexes( selector);
					break;
				}
				if(g.getFutures()==null)
					continue;
				for(TMFuture f:g.getFutures().values()){
					TMFuture cachedFuture = cachedGroup.getFuture( f);
					// A cached future counts as complete only when its options and strategy lists
					// are both loaded, even if the selection asks for neither.
					if(cachedFuture==null||cachedFuture.getOptions()==null||cachedFuture.getStrategyGroup()==null||cachedFuture.getStrategyGroup().getStrategies()==null){
						this.fetchMarketComplexes(selector);
						bigBreak = true;
						break;
					}

					TMOption cachedOption;
					if(f.getOptions()!=null){
						for (TMOption uniqOptionF : f.getOptions().values()) {
							cachedOption = cachedFuture.getOption(uniqOptionF);
							if (cachedOption == null) {
								this.fetchMarketComplexes(selector);
								bigBreak = true;
								break;
							}
							if(cachedOption.getCalls()==null || cachedOption.getPuts()==null){
								this.fetchMarketComplexes(selector);
								bigBreak = true;
								break;
							}
							// No strategies were requested for this option, so loaded calls and
							// puts are enough.
							if(uniqOptionF.getStrategyGroup()==null||uniqOptionF.getStrategyGroup().getStrategies()==null)
								continue;
							if(cachedOption.getStrategyGroup()==null||cachedOption.getStrategyGroup().getStrategies()==null){
								this.fetchMarketComplexes(selector);
								bigBreak = true;
								break;
							}
							for (TMStrategies strategyB:uniqOptionF.getStrategyGroup().getStrategies().values()) {
								TMStrategies c2B = cachedOption.getStrategyGroup().getStrategies(strategyB.getType());
								if(c2B==null||c2B.getStrategies()==null){
									this.fetchMarketComplexes(selector);
									bigBreak = true;
									break;
								}
							}
							if(bigBreak)
								break;
						}
						if(bigBreak)
							break;
						// When the selection lists options for a future, its future-level
						// strategies are not checked.
						continue;
					}
					if(f.getStrategyGroup()==null)
						continue;
					if(f.getStrategyGroup().getStrategies()==null)
						continue;
					for(TMStrategies s:f.getStrategyGroup().getStrategies().values()){
						TMStrategies c2 = cachedFuture.getStrategyGroup().getStrategies(s.getType());
						if(c2==null||c2.getStrategies()==null){
							this.fetchMarketComplexes(selector);
							bigBreak = true;
							break;
						}
					}
					if(bigBreak)
						break;
				}
				if(bigBreak)
					break;
			}
			if(bigBreak)
				break;
		}
		return copyComplexes( selector);
	}

	/**
	 * Asks the server for exactly the selector's subtree. The first fetch for an exchange becomes
	 * the cached tree; later fetches are merged into the existing tree in place, and the cached
	 * tree, not the fresh one, is returned.
	 */
	public TMMarketComplexes fetchMarketComplexes(SymbolFinderSelector selector) {

		// Get the new complexes from the server
		TMMarketComplexes freshData = Lorritix.client.getMarketComplexesAndGroups( selector);

		// Get the old complexes in the cache
		TMMarketComplexes oldData = selector.isFiltered() ? this.filteredComplexesByExchange.get( selector.getExchange()) : this.complexesByExchange.get( selector.getExchange());

		// If there was no old data, add the new data to the cache and we are done.
		if(oldData==null){
			if(selector.isFiltered())
				this.filteredComplexesByExchange.put(selector.getExchange(), freshData);
			else
				this.complexesByExchange.put(selector.getExchange(), freshData);
			return freshData;
		}

		// If there was old data, do a fully recursive merge of the two.
		mergeMarketComplexes(oldData, freshData);
		return oldData;
	}

	/**
	 * For each selected complex, builds a new TMComplex holding only the groups the selection
	 * names, taken from the cached partial tree. Selected complexes missing from the cache are
	 * reported and left out. With no selection it returns the whole-exchange tree from the
	 * ByMarket map instead.
	 */
	public TMMarketComplexes copyComplexes(SymbolFinderSelector selector){
		if(selector.getMarketComplexes()!=null && selector.getMarketComplexes().size()!=0){
			TMMarketComplexes copy = new TMMarketComplexes();
			for(TMComplex c:selector.getMarketComplexes().values()) {
				TMComplex cachedComplex = selector.isFiltered() ? this.filteredComplexesByExchange.get(selector.getExchange()).get(c.getComplex()) : this.complexesByExchange.get(selector.getExchange()).get(c.getComplex());
				if (cachedComplex == null){
					System.out.println(missingComplexMessage);
					continue;
				}

				TMComplex complexCopy = new TMComplex( cachedComplex.getComplex());
				for(TMGroup g:c.getGroups().values()){
					complexCopy.addGroup( cachedComplex.getGroup( g));
					// The put runs once per group, so a selected complex with an empty group map
					// does not appear in the result.
					copy.put(complexCopy.getComplex(), complexCopy);
				}
			}
			return copy;
		}
		return selector.isFiltered() ? this.filteredComplexesByMarket.get( selector.getExchange()) : this.complexesByMarket.get( selector.getExchange());
	}

	/**
	 * A null old tree is replaced by an empty container, so the result then holds just fresh's
	 * complexes.
	 */
	public TMMarketComplexes mergeMarketComplexes(TMMarketComplexes old, TMMarketComplexes fresh){
		if(old==null)
			old = new TMMarketComplexes();
		return mergeComplexes(old, fresh);
	}

	/**
	 * Merging only adds: a complex, group, future or option missing from old is added from fresh,
	 * one present in old is kept and only its missing children are filled in, and nothing in old
	 * is removed.
	 */
	public TMMarketComplexes mergeComplexes(TMMarketComplexes old, TMMarketComplexes fresh){
		for(TMComplex c:fresh.values()){
			TMComplex oldComplex = old.getComplex(c);
			if(oldComplex==null){
				old.putComplex(c);
				continue;
			}
			if(c.getGroups()==null)
				continue;
			mergeComplexGroups(oldComplex, c);
		}
		return old;
	}

	public void mergeComplexGroups(TMComplex old, TMComplex fresh){
		for (TMGroup g:fresh.getGroups().values()){
			TMGroup oldComplexGroup = old.getGroup(g);
			if(oldComplexGroup==null){
				old.addGroup(g);
				continue;
			}
			if(g.getFutures()==null)
				continue;
			mergeGroupFutures(oldComplexGroup, g);
		}
		return;
	}

	public void mergeGroupFutures(TMGroup old, TMGroup fresh){
		for (TMFuture f:fresh.getFutures().values()){
			TMFuture oldFuture = old.getFuture(f);
			if(oldFuture==null){
				old.addFuture(f);
				continue;
			}
			// A fresh future with neither options nor strategies adds nothing to one already
			// cached.
			if(f.getOptions()==null&&f.getStrategyGroup()==null)
				continue;
			if(f.getOptions()!=null)
				mergeFutureOptions(oldFuture, f);
			mergeFutureStrategies(oldFuture, f);
		}
		return;
	}

	public void mergeFutureOptions(TMFuture old, TMFuture fresh){
		for (TMOption o:fresh.getOptions().values()) {
			TMOption oldOption = old.getOption(o);
			if (oldOption == null) {
				old.addOption(o);
				continue;
			}
			// Calls and puts are set only when the cached ones are null; lists already loaded are
			// kept, not refreshed.
			if (oldOption.getCalls() == null) {
				oldOption.setCalls(o.getCalls());
			}
			if (oldOption.getPuts() == null) {
				oldOption.setPuts(o.getPuts());
			}
			mergeOptionStrategies(oldOption, o);
		}
		// We have all options and option strategies done for this future
		return;
	}

	/**
	 * If old has no strategy group it adopts fresh's group; otherwise each strategies entry from
	 * fresh is passed to addStrategies on the existing group.
	 */
	public void mergeFutureStrategies(TMFuture old, TMFuture fresh){
		if(fresh.getStrategyGroup()==null)
			return;
		TMStrategyGroup oldGroup = old.getStrategyGroup();
		if (oldGroup==null) {
			old.setStrategyGroup(fresh.getStrategyGroup());
			return;
		}
		if (fresh.getStrategyGroup().getStrategies() == null)
			return;
		if(fresh.getStrategyGroup().getStrategies().size()>0) {
			for(TMStrategies s:fresh.getStrategyGroup().getStrategies().values()) {
				oldGroup.addStrategies(s);
			}
		}
		return;
	}

	/**
	 * The same rule as mergeFutureStrategies, applied to an option's strategy group.
	 */
	public void mergeOptionStrategies(TMOption old, TMOption fresh){
		if(fresh.getStrategyGroup()==null)
			return;
		TMStrategyGroup oldGroup = old.getStrategyGroup();
		if (oldGroup == null) {
			old.setStrategyGroup(fresh.getStrategyGroup());
			return;
		}
		if (fresh.getStrategyGroup().getStrategies() == null)
			return;
		if(fresh.getStrategyGroup().getStrategies().size()>0) {
			for(TMStrategies s:fresh.getStrategyGroup().getStrategies().values()) {
				oldGroup.addStrategies(s);
			}
		}
		return;
	}


	/**
	 * Also makes this entry's title the current key, so a following getEntry returns it when the
	 * flag given to getEntry matches includeInactive.
	 */
	public void putEntry(MarketQuote entry, boolean includeInactive){
		this.currentKey = entry.getTitle();
		if(includeInactive) {
			this.filteredEntries.put(this.currentKey, entry);
			return;
		}
		this.entries.put(this.currentKey, entry);
	}

	/**
	 * Never returns null: a missing key or entry yields a new empty MarketQuote. HashMap accepts a
	 * null key, so a call before any putEntry also ends in an empty MarketQuote.
	 */
	public MarketQuote getEntry(boolean filtered){
		MarketQuote marketQuote = filtered ? this.filteredEntries.get( this.currentKey) : this.entries.get( this.currentKey);
		if (marketQuote == null)
			return new MarketQuote();
		return marketQuote;
	}

	/**
	 * A null key falls back to the current key from the last putEntry.
	 */
	public MarketQuote getEntryForKey(String key, boolean filtered){
		if(key==null)
			return this.getEntry(filtered);
		MarketQuote marketQuote = filtered ? this.filteredEntries.get( key) : this.entries.get( key);
		if (marketQuote == null)
			return new MarketQuote();
		return marketQuote;
	}

	// XORs each character with a repeating five-value key
	private static String dec(String s) {
		char[] charArray = s.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 109;
					break;
				case 1:
					key = 15;
					break;
				case 2:
					key = 119;
					break;
				case 3:
					key = 121;
					break;
				default:
					key = 15;
					break;
			}
			charArray[i] = (char) (charArray[i] ^ key);
		}
		// Applying the same XOR twice gives back the input; interning makes equal results share
		// one String.
		return new String(charArray).intern();
	}

}
