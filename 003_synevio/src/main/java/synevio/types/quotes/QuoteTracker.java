/*
 * Caches bid, ask and last price per instrument key, seeding each entry from a snapshot quote and
 * then keeping it current through quote subscriptions made via QuoteTrackerHelper. getQuoteTrack
 * starts tracking lazily on first request. updateQuote, the QuoteListener callback, applies
 * changed fields under the track's lock and pushes a copy to every registered
 * QuoteTrackerListener. A shared sentinel track marks keys whose definition or quote could not be
 * fetched.
 */
package synevio.types.quotes;

import synevio.listeners.QuoteListener;
import synevio.types.ConcurrentHashSet;
import synevio.types.Utils;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.SecurityDefinitionList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class QuoteTracker implements QuoteListener, QuoteTrackerProvider {
	public static Logger logger = LogManager.getLogger(QuoteTracker.class.getSimpleName());

    /**
     * Supplies security definitions, snapshot quotes and quote subscriptions; the tracker
     * subscribes itself as the listener.
     */
    public interface QuoteTrackerHelper {
        SecurityDefinitionList getSecurityDefinitionsFromExchSyms(Collection<String> exchSyms);
        SecurityDefinition getSecurityDefinition(String exchange, String symbol);
        Quote getQuote(String exchange, String symbol);
        Map<String, Quote> getQuotes(Collection<String> exchSyms);
        void subscribeToQuotes(QuoteListener listener, String exchange, String symbol);
        void subscribeToQuotes(QuoteListener listener, Collection<String> exchSyms);
        void unsubscribeToAllQuotes(QuoteListener listener);
    }

    QuoteTrackerHelper quoteTrackerHelper;
	ConcurrentHashMap<String, QuoteTrack> trackMap;      // Map of exchSym to QuoteTrack
	/**
	 * Sentinel compared by identity; getQuoteTrack turns it into null, while startQuoteTrack
	 * treats it like an absent entry.
	 */
	QuoteTrack NoSuchSymbol = new QuoteTrack((SecurityDefinition)null);

	ConcurrentHashSet<QuoteTrackerListener> listeners;

	public QuoteTracker(QuoteTrackerHelper quoteTrackerHelper) {
		this.quoteTrackerHelper = quoteTrackerHelper;
		trackMap = new ConcurrentHashMap<String, QuoteTrack>();
		listeners = new ConcurrentHashSet<QuoteTrackerListener>();
	}

	@Override
	public void addQuoteTrackerListener(QuoteTrackerListener listener) {
		listeners.add(listener);
	}
	@Override
	public void removeQuoteTrackerListener(QuoteTrackerListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Batch form: skips null and already tracked keys, fetches definitions and quotes in one call
	 * each, and subscribes once for all new tracks.
	 */
	public void startQuoteTrack(Collection<String> exchSyms) {
		List<String> needSecDefs = new ArrayList<>(exchSyms.size());
		for (String exchSym: exchSyms) {
			if (exchSym == null)
				continue;

			QuoteTrack track = trackMap.get(exchSym);
			if (track != null && track != NoSuchSymbol)
				continue;  // Already tracking

			needSecDefs.add(exchSym);
		}

		if (needSecDefs.size() == 0)
			return;

		SecurityDefinitionList secDefs = quoteTrackerHelper.getSecurityDefinitionsFromExchSyms(needSecDefs);
		// A null list aborts the whole batch with nothing cached.
		if (secDefs == null) {
			logger.error(MESSAGES[5]);
			return;
		}

		List<String> foundExchSyms = new ArrayList<>(needSecDefs.size());
		for (String exchSym: needSecDefs) {
			SecurityDefinition secDef = secDefs.getExchSym(exchSym);
			// Unlike the single-key form, a key without a definition is only logged and not marked
			// with the sentinel, so a later getQuoteTrack tries it again.
			if (secDef == null) {
				logger.error(MESSAGES[2] + exchSym + MESSAGES[4]);
				continue;
			}

			foundExchSyms.add(exchSym);
		}

		Map<String, Quote> quoteMap = quoteTrackerHelper.getQuotes(foundExchSyms);

		List<String> newExchSyms = new ArrayList<>(foundExchSyms.size());
		for (String exchSym: foundExchSyms) {
			SecurityDefinition secDef = secDefs.getExchSym(exchSym);
			String exchange = secDef.getExchange();
			String symbol = secDef.getSymbol();
			Quote quote = quoteMap.get(exchSym);
			if (quote == null) {
				logger.error(MESSAGES[2] + exchSym + MESSAGES[3]);
				trackMap.put(exchSym, NoSuchSymbol);
				continue;
			}
			QuoteTrack track = new QuoteTrack(secDef);
			DepthLevel level = quote.getBestAskPriceLevel();
			track.setAsk(level == null ? null : level.getPrice());
			level = quote.getBestBidPriceLevel();
			track.setBid(level == null ? null : level.getPrice());
			track.setLast(quote.getLastTradeOrSettlementPrice());
			trackMap.put(exchSym, track);
			newExchSyms.add(exchSym);
		}

		// Only keys that got a real track are subscribed; sentinel keys receive no updates.
		quoteTrackerHelper.subscribeToQuotes(this, newExchSyms);
	}

	@Override
	public void startQuoteTrack(String exchSym) {
		if (exchSym == null)
			return;

		QuoteTrack track = trackMap.get(exchSym);
		// A sentinel entry does not stop here, so an explicit call retries a key that failed
		// before.
		if (track != null && track != NoSuchSymbol)
			return;  // Already tracking

		SecurityDefinition secDef = quoteTrackerHelper.getSecurityDefinition(Utils.decodeExchange(exchSym), Utils.decodeSymbol(exchSym));
		if (secDef == null) {
			logger.error(MESSAGES[2] + exchSym + MESSAGES[4]);
			trackMap.put(exchSym, NoSuchSymbol);
			return;
		}

		String exchange = secDef.getExchange();
		String symbol = secDef.getSymbol();

		Quote quote = quoteTrackerHelper.getQuote(exchange, symbol);
		if (quote == null) {
			logger.error(MESSAGES[2] + exchSym + MESSAGES[3]);
			trackMap.put(exchSym, NoSuchSymbol);
			return;
		}
		track = new QuoteTrack(secDef);
		DepthLevel level = quote.getBestAskPriceLevel();
		track.setAsk(level == null ? null : level.getPrice());
		level = quote.getBestBidPriceLevel();
		track.setBid(level == null ? null : level.getPrice());
		track.setLast(quote.getLastTradeOrSettlementPrice());
		trackMap.put(exchSym, track);

		quoteTrackerHelper.subscribeToQuotes(this, exchange, symbol);
	}

	@Override
	public void resetQuoteTrack() {
		// Unsubscribing comes first because an update arriving after the clear would go through
		// getQuoteTrack and start tracking that key again.
		quoteTrackerHelper.unsubscribeToAllQuotes(this);
		trackMap.clear();
	}

	@Override
	public QuoteTrack getQuoteTrack(String exchange, String symbol) {
		return getQuoteTrack(Utils.encodeExchangeAndSymbol(exchange, symbol));
	}

	@Override
	public QuoteTrack getQuoteTrack(String exchSym) {
		QuoteTrack track = trackMap.get(exchSym);
		// An absent key is started here, so any lookup can trigger helper calls and a
		// subscription; the map is then read again for the result.
		if (track == null) {
			startQuoteTrack(exchSym);
			track = trackMap.get(exchSym);
		}
		if (track == null || track == NoSuchSymbol)
			return null;

		return track;
	}

	@Override
	public void updateQuote(Quote quote) {
		try {
			// Goes through getQuoteTrack, so an update for an untracked key starts tracking it,
			// while a sentinel key yields null and the update is dropped.
			QuoteTrack track = getQuoteTrack(quote.getExchSym());
			if (track == null) {
				logger.info(MESSAGES[0] + quote.getExchSym() + MESSAGES[1]);
				return;
			}

			EnumSet<QuoteFlags> flags = quote.getFlags();
			QuoteTrack update = null;
			// Locking the track keeps the field changes and the copy together against other
			// updates to the same key, so listeners get a consistent snapshot.
			synchronized (track) {
				if (flags.contains(QuoteFlags.BID_PRICE_CHANGED))
					track.setBid(quote.getBidPrice());
				if (flags.contains(QuoteFlags.ASK_PRICE_CHANGED))
					track.setAsk(quote.getAskPrice());
				if (flags.contains(QuoteFlags.LAST_TRADE_PRICE_CHANGED))
					track.setLast(quote.getLastTradeOrSettlementPrice());
				// Settlement changes also go into last, through the same combined price getter
				// used for trade changes.
				if (flags.contains(QuoteFlags.SETTLEMENT_PRICE_CHANGED))
					track.setLast(quote.getLastTradeOrSettlementPrice());
				// The copy is skipped when nobody listens; listeners are called outside the lock
				// and only ever get the copy, never the live track.
				if (listeners.size() > 0)
					update = track.copy();
			}
			if (update != null) {
				for (QuoteTrackerListener listener: listeners) {
					listener.quoteTrackerUpdate(update, flags);
				}
			}
		}
		catch (Exception e) {

		}
	}

	private static final String[] MESSAGES = new String[] {
			/*0*/ "",
			/*1*/ "",
			/*2*/ "",
			/*3*/ "",
			/*4*/ "",
			/*5*/ "",
	};
}
