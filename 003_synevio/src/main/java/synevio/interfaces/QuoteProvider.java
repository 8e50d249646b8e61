package synevio.interfaces;

import synevio.listeners.DepthListener;
import synevio.listeners.FeedStatusListener;
import synevio.listeners.GroupSecurityStatusListener;
import synevio.listeners.QuoteListener;
import synevio.listeners.QuoteReactorListener;
import synevio.listeners.SecurityStatusListener;
import synevio.listeners.TradeListener;
import synevio.listeners.VolumeAtPriceListener;
import synevio.types.quotes.BarType;
import synevio.types.quotes.DepthUpdate;
import synevio.types.quotes.HistoryBarArray;
import synevio.types.quotes.Quote;
import synevio.types.quotes.SecurityStatusInfo;
import synevio.types.quotes.TradeArray;
import synevio.types.quotes.VolumeAtPrice;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Provides access to the quote server and the feed server.
 * <p>
 * Retrieve live Quote data.
 */
public interface QuoteProvider extends BaseProvider {

  /*************************************
   * Batched up singular calls
   *************************************/

  /**
   * Get the depth for one symbol on one exchange.
   */
  public DepthUpdate getDepth(String symbol, String exchange);

  /**
   * Get the depth for multiple symbols on the same exchange.
   */
  public List<DepthUpdate> getDepth(String exchange, List<String> symbols);

  /***************************************
   * Retrieve live Quote data. and Various inside Quote calls
   ***************************************/

  /**
   * Get a Quote for one symbol on one exchange.
   * 
   * @see Quote
   */
  public Quote getQuote(String symbol, String exchange);

  /**
   * Get one or more quotes at once.
   */
  public Map<String, Quote> getQuotes(String exchange, Collection<String> symbols);

  /**
   * Get one or more quotes at once.
   * 
   * @param exchSyms a list of exch syms
   */
  public Map<String, Quote> getQuotes(Collection<String> exchSyms);

  /**
   * Limit the updates from the server.
   * 
   * @param qrLimit Max updates per second.
   */
  public void setMaximumQuoteUpdatesPerSecond(double qrLimit);

  /***************************************
   * Feed status listeners
   ***************************************/
  /**
   * Subscribe to the status of the securities on an exchange.
   */
  public void subscribeToSecurityStatus(SecurityStatusListener securityStatusListener, String exchange);

  /**
   * Counterpart of the exchange-wide subscribeToSecurityStatus. Pass the same listener and
   * exchange that were subscribed.
   */
  public void unsubscribeToSecurityStatus(SecurityStatusListener securityStatusListener, String exchange);

  /**
   * Subscribe to the status of a symbol.
   */
  public void subscribeToSecurityStatus(SecurityStatusListener securityStatusListener, String symbol, String exchange);

  /**
   * Counterpart of the per-symbol subscribe. The symbol and exchange pair must match the
   * subscription.
   */
  public void unsubscribeToSecurityStatus(SecurityStatusListener securityStatusListener, String symbol, String exchange);

  /**
   * Takes only the listener, so it is not limited to one exchange or symbol.
   */
  public void unsubscribeToAllSecurityStatus(final SecurityStatusListener securityStatusListener);

  /**
   * Subscribe to feed status. The listeners are called when feeds change their status.
   */
  public void subscribeToFeedStatus(FeedStatusListener feedStatusListener);

  /**
   * Unsubscribe to feed status.
   */
  public void unsubscribeToFeedStatus(FeedStatusListener feedStatusListener);

  /***************************************
   * Quote Reactor
   ***************************************/

  /**
   * Receive the updates of the quote reactor.
   * 
   * @see QuoteReactorListener
   */
  public void subscribeToQuoteReactorUpdates(QuoteReactorListener quoteThrottleExecListener);

  /**
   * Counterpart of subscribeToQuoteReactorUpdates. Pass the same listener instance.
   */
  public void unsubscribeToQuoteReactorUpdates(QuoteReactorListener quoteThrottleExecListener);

  /***************************************
   * Depth and quote subscriptions
   ***************************************/

  /**
   * Subscribe to depth updates.
   * 
   * @see DepthUpdate
   */
  public void subscribeToDepth(DepthListener depthListener, String symbol, String exchange);

  /**
   * Counterpart of subscribeToDepth. The symbol and exchange must match those used to subscribe.
   */
  public void unsubscribeToDepth(DepthListener depthListener, String symbol, String exchange);

  /**
   * Declares the checked IllegalAccessException, so every caller must catch or rethrow it, unlike
   * the other unsubscribe calls here.
   */
  public void unsubscribeToAllDepth(DepthListener depthListener) throws IllegalAccessException;

  /**
   * Subscribe to dynamic market data.
   * 
   * @see Quote
   */
  public void subscribeToQuotes(QuoteListener quoteListener, String symbol, String exchange);

  /**
   * Subscribe to market data for the given exchange symbols.
   */
  public void subscribeToQuotes(QuoteListener quoteListener, Collection<String> exchSyms);

  /**
   * Unsubscribe from market data for one symbol.
   */
  public void unsubscribeToQuotes(QuoteListener quoteListener, String symbol, String exchange);

  /**
   * Unsubscribe from market data for the given exchange symbols.
   */
  public void unsubscribeToQuotes(QuoteListener quoteListener, Collection<String> exchSyms);

  /**
   * Takes only the listener, so it is not tied to one symbol or to either subscribeToQuotes
   * overload.
   */
  public void unsubscribeToAllQuotes(QuoteListener quoteListener);

  /**
   * Subscribe to trades.
   */
  public void subscribeToTrades(TradeListener tradeListener, String symbol, String exchange);

  /**
   * Counterpart of subscribeToTrades for one symbol and exchange.
   */
  public void unsubscribeToTrades(TradeListener tradeListener, String symbol, String exchange);

  /**
   * Listener-wide form of unsubscribeToTrades, with no symbol or exchange given.
   */
  public void unsubscribeToAllTrades(TradeListener tradeListener);

  /** Resubscribes all quote subscriptions. */
  public void resubscribeToAllQuotes();

  /********************************
   * Group views of markets
   ********************************/

  public Collection<SecurityStatusInfo> getAllGroupSecurityStatus(String groupId);

  /**
   * Like getAllGroupSecurityStatus but restricted to the given symbols of the group.
   */
  public Collection<SecurityStatusInfo> getManyGroupSecurityStatus(String groupId, List<String> symbols);

  /**
   * Single-symbol form that returns one status rather than a collection.
   */
  public SecurityStatusInfo getOneGroupSecurityStatus(String groupId, String symbol);

  /**
   * Subscribe to the statuses of the securities in the group
   */
  public void subscribeToGroupSecurityStatuses(GroupSecurityStatusListener tradeQuerySubscriber, String groupFormulaFilter);

  /**
   * The listener and group formula filter must match the ones given to
   * subscribeToGroupSecurityStatuses.
   */
  public void unsubscribeToGroupSecurityStatuses(GroupSecurityStatusListener tradeQuerySubscriber, String groupFormulaFilter);

  /**
   * Unsubscribe from all subscriptions.
   */
  public void unsubscribeToAll();

  /*************************
   * Historical Events Subs
   *************************/

  /**
   * Gets a list of trades for a time period.
   */
  public TradeArray getTimeAndSales(String symbol, String exchange, long fromTime, long toTime, int maxCount, boolean maxExceptionsIgnored);

  /**
   * Gets the volume at price for a time period.
   */
  public VolumeAtPrice getVolumeAtPrice(String symbol, String exchange, long fromTime, long toTime);

  /**
   * Gets the volume at price for all available data.
   */
  public VolumeAtPrice getVolumeAtPrice(String exchSymbol, String exchange);

  /**
   * Listener form over fromTime to toTime. It returns nothing, so results can only reach the
   * caller through the listener.
   */
  public void updateVolumeAtPrice(VolumeAtPriceListener quoteThrottleExecListener, String symbol, String exchange,
      long fromTime, long toTime);

  /**
   * Listener form with no time range, mirroring getVolumeAtPrice(String, String).
   */
  public void updateVolumeAtPrice(VolumeAtPriceListener quoteThrottleExecListener, String symbol, String exchange);

  /**
   * Gets the bar history for a time period.
   */
  public HistoryBarArray getBarHistory(String symbol, String exchange, long fromTime, long toTime, BarType barType, int barPeriod,
      int maxCount, boolean maxExceptionsIgnored);

  /**
   * Count-based form that asks for barCount bars instead of a fromTime to toTime window.
   */
  public HistoryBarArray getBarHistory(String symbol, String exchange, BarType barType, int barPeriod, int barCount);

  /**
   * Gets the bar history for a time period.
   */
  public HistoryBarArray getBarHistory(String symbol, String exchange, long fromTime, long toTime, BarType barType, int barPeriod);

  /**
   * Gets the status of a security.
   */
  public SecurityStatusInfo getSecurityStatus(String symbol, String exchange);

}
