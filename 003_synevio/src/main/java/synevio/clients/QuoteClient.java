/*
 * Keeps one listener table per feed (quotes, depth, trades, per-security status, per-source
 * status, keyed by encoded exchange and symbol) plus an unkeyed list for quote reactor start and
 * end. The subscribe methods wrap a listener in its handler, add it under its key, and ask the
 * shared connection to change the server subscription only when the count returned by the table
 * reaches 1 on add or 0 on removal. The shared object then pushes data back through the
 * package-private notify methods, which dispatch by key to every handler. Single-quote and depth
 * requests try the shared object's current value before sending a server request.
 */
package synevio.clients;

import synevio.listeners.DepthListener;
import synevio.listeners.QuoteListener;
import synevio.listeners.QuoteReactorListener;
import synevio.listeners.SecurityStatusListener;
import synevio.listeners.TradeListener;
import synevio.types.ServerType;
import synevio.types.Utils;
import synevio.types.jms.DepthRequestMessage;
import synevio.types.jms.HistoryRequestMessage;
import synevio.types.jms.LastTradesRequestMessage;
import synevio.types.jms.QuoteRequestMessage;
import synevio.types.jms.QuoteRequestType;
import synevio.types.jms.QuoteSubscriptionType;
import synevio.types.quotes.BarType;
import synevio.types.quotes.CanceledTrade;
import synevio.types.quotes.DepthUpdate;
import synevio.types.quotes.HistoryBarArray;
import synevio.types.quotes.InvestigatedTrade;
import synevio.types.quotes.Quote;
import synevio.types.quotes.SecurityStatusInfo;
import synevio.types.quotes.Trade;
import synevio.types.quotes.TradeArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** The quote server's client: quotes, depth, trades and security status, requested or streamed. */
public class QuoteClient extends BaseClient implements Comparable<QuoteClient> {
	/**
	 * Returned by getClientVersion.
	 */
	public static final int quoteClientVersion = 1;
	/**
	 * Shared by all instances, so every client gets a distinct id, starting at 1.
	 */
	private static final AtomicInteger counter = new AtomicInteger();
	/**
	 * Used only by compareTo, which orders clients by creation.
	 */
	private final int id = counter.incrementAndGet();

	/**
	 * Keys are the strings built by exchSym; the same key form is used when notifying, so
	 * subscriptions and incoming data meet in this map.
	 */
	BaseClient.MapHandler<String, QuoteListener, QuoteHandler> quoteListeners = new BaseClient.MapHandler<String, QuoteListener, QuoteHandler>();
	BaseClient.MapHandler<String, DepthListener, DepthHandler> depthListeners = new BaseClient.MapHandler<String, DepthListener, DepthHandler>();
	BaseClient.MapHandler<String, TradeListener, TradeHandler> tradeListeners = new BaseClient.MapHandler<String, TradeListener, TradeHandler>();
	BaseClient.MapHandler<String, SecurityStatusListener, SecurityStatusHandler> securityStatusListeners =
			new BaseClient.MapHandler<String, SecurityStatusListener, SecurityStatusHandler>();
	/**
	 * Separate from securityStatusListeners: keys here carry the placeholder symbol for a whole
	 * source, and removal from this table sends MARKET_STATUS_ALL_FOR_SOURCE rather than
	 * MARKET_STATUS.
	 */
	BaseClient.MapHandler<String, SecurityStatusListener, SecurityStatusHandler> securityStatusAllListeners =
			new BaseClient.MapHandler<String, SecurityStatusListener, SecurityStatusHandler>();
	/**
	 * Not keyed and never sent to the server; each entry receives a Boolean marking start or end.
	 */
	BaseClient.ListHandler<QuoteReactorListener, QuoteReactorHandler> quoteReactorListeners =
			new BaseClient.ListHandler<QuoteReactorListener, QuoteReactorHandler>();

	public QuoteClient(String trader, String user, String password, String systemName, QuoteClientShared shared) {
		super(trader, user, password, systemName, shared);
		// Registers with the shared connection before advisories are set up, so the shared object
		// knows this client by the time they start.
		this.shared.addClient(this);
		this.setUpAdvisories();
	}

	@Override
	protected ServerType getServerType() {
		return ServerType.QUOTE;
	}

	@Override
	public QuoteClientShared getShared() {
		return (QuoteClientShared) shared;
	}

	@Override
	public int getClientVersion() {
		return quoteClientVersion;
	}

	/**
	 * Two clients compare equal only when they are the same instance, since ids are never reused.
	 */
	public int compareTo(QuoteClient o) {
		return id < o.id ? -1 : (id == o.id ? 0 : 1);
	}

	/**
	 * Both parts go through upper before encoding, so a key built here has the same form whether
	 * the caller gave "ibm" or "IBM".
	 */
	private static String exchSym(String exchange, String symbol) {
		return Utils.encodeExchangeAndSymbol(upper(exchange), upper(symbol));
	}

	private void subscription(String exchSym, QuoteSubscriptionType type, QuoteRequestType requestType) {
		// Wraps the single key in a list because the shared object updates subscriptions in
		// batches.
		getShared().updateQuoteSubscription(this, Collections.singletonList(exchSym), type, requestType);
	}

	private <L, H extends BaseClient.XHandler<L>> void subscribe(BaseClient.MapHandler<String, L, H> listeners, String key, H handler, QuoteRequestType requestType) {
		// Sends SUBSCRIBE only when addListener returns 1; further listeners on the same key reuse
		// the existing server subscription.
		if (listeners.addListener(key, handler) == 1)
			subscription(key, QuoteSubscriptionType.SUBSCRIBE, requestType);
	}

	private <L> void unsubscribe(BaseClient.MapHandler<String, L, ?> listeners, String key, L listener, QuoteRequestType requestType) {
		// Sends UNSUBSCRIBE only when removeListener returns 0, so the server feed stays while any
		// listener on the key remains.
		if (listeners.removeListener(key, listener) == 0)
			subscription(key, QuoteSubscriptionType.UNSUBSCRIBE, requestType);
	}

	private void unsubscribeEmptied(Collection<String> exchSyms, QuoteRequestType requestType) {
		// The keys returned by removeListenerFromAll are copied into a new list and sent as one
		// UNSUBSCRIBE; when the collection is empty no message goes out.
		if (!exchSyms.isEmpty())
			getShared().updateQuoteSubscription(this, new ArrayList<String>(exchSyms), QuoteSubscriptionType.UNSUBSCRIBE, requestType);
	}

	//- Handlers ---------------------------

	public static class QuoteHandler extends BaseClient.XHandler<QuoteListener> {
		public QuoteHandler(QuoteListener listener) {
			super(listener);
		}

		@Override
		public void runForListener(QuoteListener listener, Object data) {
			listener.updateQuote((Quote) data);
		}
	}

	public static class DepthHandler extends BaseClient.XHandler<DepthListener> {
		public DepthHandler(DepthListener listener) {
			super(listener);
		}

		@Override
		public void runForListener(DepthListener listener, Object data) {
			listener.updateDepth((DepthUpdate) data);
		}
	}

	public static class TradeHandler extends BaseClient.XHandler<TradeListener> {
		public TradeHandler(TradeListener listener) {
			super(listener);
		}

		@Override
		public void runForListener(TradeListener listener, Object data) {
			// The two special trade kinds are tested first; anything else is cast to Trade, so
			// data of any other type throws ClassCastException.
			if (data instanceof InvestigatedTrade)
				listener.updateInvestigatedTrade((InvestigatedTrade) data);
			else if (data instanceof CanceledTrade)
				listener.updateCanceledTrade((CanceledTrade) data);
			else
				listener.updateTrade((Trade) data);
		}
	}

	public static class SecurityStatusHandler extends BaseClient.XHandler<SecurityStatusListener> {
		public SecurityStatusHandler(SecurityStatusListener listener) {
			super(listener);
		}

		@Override
		public void runForListener(SecurityStatusListener listener, Object data) {
			listener.updateSecurityStatus((SecurityStatusInfo) data);
		}
	}

	public static class QuoteReactorHandler extends BaseClient.XHandler<QuoteReactorListener> {
		public QuoteReactorHandler(QuoteReactorListener listener) {
			super(listener);
		}

		@Override
		public void runForListener(QuoteReactorListener listener, Object data) {
			// True calls startQuoteReactor, false calls endQuoteReactor; a null value would throw
			// when unboxed.
			if (((Boolean) data).booleanValue())
				listener.startQuoteReactor();
			else
				listener.endQuoteReactor();
		}
	}

	//- Notifications from QuoteClientShared (on the stream's thread, in order) ---------------------------

	void notifyListenersQuoteReactor(Boolean isStart) {
		quoteReactorListeners.notifyListeners(null, isStart);
	}

	void notifyListenersQuote(Quote q) {
		// Listeners receive q.copy(), made once per notification, rather than q itself; trades
		// below are passed as received.
		quoteListeners.notifyListeners(null, q.getExchSym(), q.copy());
	}

	void notifyListenersDepth(String exchange, String symbol, DepthUpdate du) {
		// The key is rebuilt through exchSym so it matches the key used when subscribing to depth.
		depthListeners.notifyListeners(null, exchSym(exchange, symbol), du.copy());
	}

	void notifyListenersTrade(Trade t) {
		tradeListeners.notifyListeners(null, t.getExchSym(), t);
	}

	void notifyListenersTrade(CanceledTrade t) {
		tradeListeners.notifyListeners(null, t.getExchSym(), t);
	}

	void notifyListenersTrade(InvestigatedTrade t) {
		tradeListeners.notifyListeners(null, t.getExchSym(), t);
	}

	void notifyListenersSecurityStatus(String exchSym, SecurityStatusInfo info) {
		securityStatusListeners.notifyListeners(null, exchSym, info);
	}

	void notifyListenersSecurityStatusAll(String exchSymAll, SecurityStatusInfo info) {
		securityStatusAllListeners.notifyListeners(null, exchSymAll, info);
	}

	//- Subscriptions ---------------------------

	public void subscribeToQuotes(QuoteListener listener, String exchange, String symbol) {
		subscribe(quoteListeners, exchSym(exchange, symbol), new QuoteHandler(listener), QuoteRequestType.QUOTE);
	}

	public void subscribeToQuotes(QuoteListener listener, Collection<String> exchSyms) {
		// Each key is split and re-encoded through exchSym, so it is normalised, and each one may
		// send its own subscription message rather than one batch.
		for (String key : exchSyms)
			subscribeToQuotes(listener, Utils.decodeExchange(key), Utils.decodeSymbol(key));
	}

	public void unsubscribeToQuotes(QuoteListener listener, String exchange, String symbol) {
		unsubscribe(quoteListeners, exchSym(exchange, symbol), listener, QuoteRequestType.QUOTE);
	}

	public void unsubscribeToQuotes(QuoteListener listener, Collection<String> exchSyms) {
		for (String key : exchSyms)
			unsubscribeToQuotes(listener, Utils.decodeExchange(key), Utils.decodeSymbol(key));
	}

	public void unsubscribeToAllQuotes(QuoteListener listener) {
		// Removes the listener from every key in one pass and unsubscribes only the keys it left
		// empty.
		unsubscribeEmptied(quoteListeners.removeListenerFromAll(listener), QuoteRequestType.QUOTE);
	}

	public void subscribeToDepth(DepthListener listener, String exchange, String symbol) {
		subscribe(depthListeners, exchSym(exchange, symbol), new DepthHandler(listener), QuoteRequestType.DEPTH);
	}

	public void unsubscribeToDepth(DepthListener listener, String exchange, String symbol) {
		unsubscribe(depthListeners, exchSym(exchange, symbol), listener, QuoteRequestType.DEPTH);
	}

	public void unsubscribeToAllDepth(DepthListener listener) {
		unsubscribeEmptied(depthListeners.removeListenerFromAll(listener), QuoteRequestType.DEPTH);
	}

	public void subscribeToTrades(TradeListener listener, String exchange, String symbol) {
		subscribe(tradeListeners, exchSym(exchange, symbol), new TradeHandler(listener), QuoteRequestType.TRADE);
	}

	public void unsubscribeToTrades(TradeListener listener, String exchange, String symbol) {
		unsubscribe(tradeListeners, exchSym(exchange, symbol), listener, QuoteRequestType.TRADE);
	}

	public void unsubscribeToAllTrades(TradeListener listener) {
		unsubscribeEmptied(tradeListeners.removeListenerFromAll(listener), QuoteRequestType.TRADE);
	}

	public void subscribeToSecurityStatus(SecurityStatusListener listener, String exchange, String symbol) {
		subscribe(securityStatusListeners, exchSym(exchange, symbol), new SecurityStatusHandler(listener), QuoteRequestType.MARKET_STATUS);
	}

	public void subscribeToSecurityStatus(SecurityStatusListener listener, String exchange) {
		// A per-source subscription is stored under the exchange plus a placeholder symbol, so it
		// never collides with a real security's key.
		subscribe(securityStatusAllListeners, exchSym(exchange, QuoteClientShared.FAKE_SECURITY_FOR_SECURITY_STATUS), new SecurityStatusHandler(listener), QuoteRequestType.MARKET_STATUS_ALL_FOR_SOURCE);
	}

	public void unsubscribeToAllSecurityStatus(SecurityStatusListener listener) {
		// Clears the listener from both status tables; each table's emptied keys are unsubscribed
		// with its own request type.
		unsubscribeEmptied(securityStatusListeners.removeListenerFromAll(listener), QuoteRequestType.MARKET_STATUS);
		unsubscribeEmptied(securityStatusAllListeners.removeListenerFromAll(listener), QuoteRequestType.MARKET_STATUS_ALL_FOR_SOURCE);
	}

	public void subscribeToQuoteReactorUpdates(QuoteReactorListener listener) {
		// Only registers locally: no server subscription is made for reactor updates.
		quoteReactorListeners.addListener(new QuoteReactorHandler(listener));
	}

	public void unsubscribeToQuoteReactorUpdates(QuoteReactorListener listener) {
		quoteReactorListeners.removeListener(listener);
	}

	public void resubscribeToAllQuotes() {
		getShared().resubscribeToAll();
	}

	//- Requests ---------------------------

	public Quote getQuote(String exchange, String symbol) {
		// Tries the shared object's current quote first; only when that is null is a request sent,
		// and a missing reply gives null.
		Quote q = getShared().getCurrentQuote(exchSym(exchange, symbol), true);
		if (q != null)
			return q;
		QuoteRequestMessage resp = (QuoteRequestMessage) getServerResponse(new QuoteRequestMessage(upper(exchange), upper(symbol)));
		return resp == null ? null : resp.getQuote();
	}

	/**
	 * Each key is passed through upper whole, not split like subscribeToQuotes does; a missing
	 * reply or missing quote map gives an empty map, never null.
	 */
	public Map<String, Quote> getQuotes(Collection<String> exchSyms) {
		QuoteRequestMessage req = new QuoteRequestMessage();
		for (String key : exchSyms)
			req.addSymbol(upper(key));
		QuoteRequestMessage resp = (QuoteRequestMessage) getServerResponse(req);
		if (resp == null || resp.getQuotes() == null)
			return new HashMap<String, Quote>();
		return resp.getQuotes();
	}

	public DepthUpdate getDepth(String exchange, String symbol) {
		// Same order as getQuote: the shared current depth first, then a server request.
		DepthUpdate du = getShared().getCurrentDepth(exchSym(exchange, symbol), true);
		if (du != null)
			return du;
		DepthRequestMessage resp = (DepthRequestMessage) getServerResponse(new DepthRequestMessage(upper(exchange), upper(symbol)));
		// A missing reply, a null list or an empty list all give null; otherwise only the first
		// depth is returned.
		if (resp == null || resp.getDepths() == null || resp.getDepths().isEmpty())
			return null;
		return resp.getDepths().get(0);
	}

	public TradeArray getTimeAndSales(String exchange, String symbol, long fromTime, long toTime, int maxCount, boolean preferEarlier) {
		LastTradesRequestMessage resp = (LastTradesRequestMessage) getServerResponse(
				new LastTradesRequestMessage(upper(exchange), upper(symbol), fromTime, toTime, maxCount, preferEarlier));
		// Null when the server gives no reply.
		return resp == null ? null : resp.trades;
	}

	/** The bars of the time range (the latest maxCount of them), made by the server from its trades. */
	public HistoryBarArray getBarHistory(String symbol, String exchange, long fromTime, long toTime, BarType barType, int barPeriod, int maxCount) {
		// The parameters arrive as symbol then exchange, unlike the other methods here; toTime is
		// sent as a double while fromTime stays a long.
		HistoryRequestMessage resp = (HistoryRequestMessage) getServerResponse(new HistoryRequestMessage(Utils.encodeExchangeAndSymbol(upper(exchange), upper(symbol)),
				fromTime, (double) toTime, maxCount, null, barType, barPeriod, false));
		return resp == null ? null : resp.mBars;
	}
}
