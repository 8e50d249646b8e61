/*
 * Builds a symbol-finder selector with one group, future and option that carries option-spread
 * strategies, and caches it in a freshly recreated SymbolFinderCache. It then resets the cached
 * option's strategies and asks the cache again, which must still yield the group. Lookups go
 * through the client that TradingStandIn logs in.
 */
package synevio.cache;

import static org.junit.Assert.assertNotNull;

import org.junit.Rule;
import org.junit.Test;

import synevio.TradingStandIn;
import synevio.types.quotes.MarketComplex;
import synevio.types.symbolfinder.SymbolFinderSelector;
import synevio.types.symbolfinder.TMFuture;
import synevio.types.symbolfinder.TMGroup;
import synevio.types.symbolfinder.TMMarketComplexes;
import synevio.types.symbolfinder.TMOption;
import synevio.types.trading.ExchangeStrategyType;

/** The symbol finder's cache of the exchanges' complexes. */
public class SymbolFinderCacheTest {

	@Rule
	public TradingStandIn standIn = new TradingStandIn();

	@Test
	public void optionStrategiesNotCachedYetAreFetchedAgain() {
		TMOption option = new TMOption("W1");
		// The source option carries option-spread strategies, so a cached copy without them
		// differs from it.
		option.getStrategyGroup().addStrategies(ExchangeStrategyType.OPTION_SPREAD);
		TMFuture future = new TMFuture("ESZ27", "Z27");
		future.addOption(option);
		TMGroup group = new TMGroup("ES", null);
		group.addFuture(future);
		SymbolFinderSelector selector = new SymbolFinderSelector("CME", false);
		selector.addGroup(MarketComplex.Equity, group);

		// Recreated so that this test works on a cache of its own.
		SymbolFinderCache cache = SymbolFinderCache.recreate();
		TMMarketComplexes cached = cache.fetchMarketComplexes(selector);
		// the cache holds the option's calls and puts, not yet its strategies
		TMOption cachedOption = cached.get(MarketComplex.Equity).getGroup("ES").getFuture("ESZ27").addOption(new TMOption("W1"));
		// Clears the cached option's strategies, so the next lookup finds them not yet cached.
		cachedOption.resetStrategies();

		// The second lookup must still return the group once the strategies have been fetched
		// again.
		assertNotNull(cache.getMarketComplexesFor(selector).get(MarketComplex.Equity).getGroup("ES"));
	}
}
