/*
 * Keeps the subscription indexes and caches that all QuoteClient instances on one connection
 * share, turns their subscribe and unsubscribe calls into server requests, and decodes binary
 * streamed updates into listener calls. updateQuoteSubscription records each client and exchsym in
 * the BiIndex for its request type. It asks the server only for exchsyms that gain their first
 * subscriber or lose their last one, and it joins or leaves the quotes topic as the running count
 * requires. Topic messages are read into a QuoteUpdater on the delivery thread and passed to one
 * daemon thread; updateStream then parses their records, collects trades, depths, quotes and
 * security statuses, and updates the caches and notifies clients in one batch under
 * xshared.updateQuoteSyncer. Compressed security status records rely on the exchange, status and
 * session date left by the last OHLC record, so records must be parsed in stream order.
 */
package synevio.clients;

import synevio.types.BiIndex;
import synevio.types.ComparatorOfComparable;
import synevio.types.Utils;
import synevio.types.jms.QuoteRequestType;
import synevio.types.jms.QuoteSubscriptionType;
import synevio.types.jms.QuotesSubscriptionRequestMessage;
import synevio.types.quotes.AggressorSide;
import synevio.types.quotes.BlockTrade;
import synevio.types.quotes.CanceledTrade;
import synevio.types.quotes.DepthFlag;
import synevio.types.quotes.DepthLevel;
import synevio.types.quotes.DepthUpdate;
import synevio.types.quotes.InvestigatedTrade;
import synevio.types.quotes.InvestigationStatus;
import synevio.types.quotes.LevelSide;
import synevio.types.quotes.OhlcType;
import synevio.types.quotes.Quote;
import synevio.types.quotes.QuoteFlags;
import synevio.types.quotes.SecurityStatus;
import synevio.types.quotes.SecurityStatusInfo;
import synevio.types.quotes.SystemPricedTrade;
import synevio.types.quotes.TickDirection;
import synevio.types.quotes.Trade;
import synevio.types.quotes.UpdateAction;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.jms.Message;
import javax.jms.MessageListener;

import org.apache.activemq.command.ActiveMQBytesMessage;

/** QuoteClientShared maintains a number of structures shared among instances of QuoteClient within a
 * connection. */
public class QuoteClientShared extends BaseClientShared implements QuoteStreamListener {

    /**
     * Single daemon thread built in the constructor; since it has one thread, updaters queued by
     * handleStreamingQuoteMessage run one at a time in the order they were queued.
     */
    private ExecutorService streamingQuoteExecutor;
    /**
     * Cached result of getQuotesTopicName; null until the first call, after which the same name is
     * used for joining and leaving the topic and for every request message.
     */
    String quotesTempQueueName;
    /**
     * True while the quotes topic listener is registered; the subscribe and unsubscribe helpers
     * check and flip it so the topic is joined or left once per change.
     */
    AtomicBoolean subscribedToStreaming;
    final public static String QUOTES_TOPIC_GROUP = "";
    final static public String FAKE_SECURITY_FOR_SECURITY_STATUS = "";
    /**
     * Static, so shared by every instance in the JVM; each getQuotesTopicName call that builds a
     * name takes the next value, so names built by different instances differ in this part.
     */
    protected static AtomicInteger clientCounter = new AtomicInteger(1);

    /**
     * Exchange read by the most recent OHLC record; compressed security status records carry no
     * exchange and build their exchsym from this one.
     */
    protected String prevExch = "";
    /**
     * Trade date read by the last OHLC record, or the current time when absent; applied by that
     * record's LAST_TRADE and SETTLEMENT_PRICE codes.
     */
    protected long prevTradeDate = 0;
    /**
     * Last status seen in an OHLC SECURITY_STATUS code, copied onto quotes by the compressed
     * security status records that follow; starts as EXPIRED until one arrives.
     */
    protected SecurityStatus prevSecStatus = SecurityStatus.EXPIRED;
    /**
     * Last session date from an OHLC SESSION_DATE code, null until one arrives; later compressed
     * security status records copy it like prevSecStatus.
     */
    protected Long prevSessionDate = null;

    // exchsym keys compare case-insensitively
    BiIndex<QuoteClient, String, Integer> tradeSubs;    // bi-index on key1=QuoteClient & key2=exchsym
    /**
     * Clients here receive notifyListenersDepth, and each exchsym that gains its first depth
     * subscriber gets a seeded entry in currentDepths.
     */
    BiIndex<QuoteClient, String, Integer> depthSubs;    // bi-index on key1=QuoteClient & key2=exchsym
    /**
     * Also read by getHasQuoteSub; each exchsym that gains its first quote subscriber is seeded
     * into currentQuotes.
     */
    BiIndex<QuoteClient, String, Integer> quoteSubs;    // bi-index on key1=QuoteClient & key2=exchsym
    /**
     * Per-symbol security status subscriptions, notified through
     * QuoteClient.notifyListenersSecurityStatus.
     */
    BiIndex<QuoteClient, String, Integer> ssSubs;       // bi-index on key1=QuoteClient & key2=exchsym
    /**
     * Clients found here get the all-for-source variant of the security status callback.
     */
    BiIndex<QuoteClient, String, Integer> ssAllSubs;    // bi-index on key1=QuoteClient & key2=exchsym

    /**
     * Maps each request type to one of the five indexes, so updateQuoteSubscription picks the
     * index by type; a type missing from the map makes that call return without changing anything.
     */
    HashMap<QuoteRequestType, BiIndex<QuoteClient, String, Integer>> allSubs;
    /**
     * Running total that updateQuoteSubscription moves by the net change in index size; the
     * streaming helpers compare it with zero to decide whether the topic is needed.
     */
    AtomicInteger allSubsCount;

    // support depth and quote subscriptions in the cache
    HashMap<String, DepthUpdate> currentDepths;
    /**
     * Latest quote per exchsym with a quote subscription; updates for exchsyms without an entry
     * are not cached. Like currentDepths, it is guarded by locking the map itself, because the
     * stream thread writes it while other threads call getCurrentQuote.
     */
    HashMap<String, Quote> currentQuotes;

    /**
     * Stores the source, creates the stream executor and the five indexes, and registers them in
     * allSubs; no topic is joined until a subscription counts.
     */
    public QuoteClientShared(String src, String connectionID, XClientShared xshared) {
        super(connectionID, xshared);
        this.source = src;

        subscribedToStreaming = new AtomicBoolean(false);

        // create single-threaded executor that handles all streaming quotes updates in order
        streamingQuoteExecutor = Executors.newSingleThreadExecutor(
            new ThreadFactory() {
                private static final String threadName = "";
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r);
                    // Daemon, so this thread does not keep the JVM running by itself.
                    thread.setDaemon(true);
                    thread.setName(threadName);
                    return thread;
                }
             }
        );

        // Clients are ordered by their natural ordering and exchsyms case-insensitively, so lower-
        // and upper-case forms of one exchsym hit the same entry.
        tradeSubs = new BiIndex<QuoteClient, String, Integer>(new ComparatorOfComparable(), String.CASE_INSENSITIVE_ORDER);
        depthSubs = new BiIndex<QuoteClient, String, Integer>(new ComparatorOfComparable(), String.CASE_INSENSITIVE_ORDER);
        quoteSubs = new BiIndex<QuoteClient, String, Integer>(new ComparatorOfComparable(), String.CASE_INSENSITIVE_ORDER);
        ssSubs = new BiIndex<QuoteClient, String, Integer>(new ComparatorOfComparable(), String.CASE_INSENSITIVE_ORDER);
        ssAllSubs = new BiIndex<QuoteClient, String, Integer>(new ComparatorOfComparable(), String.CASE_INSENSITIVE_ORDER);
        allSubs = new HashMap<QuoteRequestType, BiIndex<QuoteClient, String, Integer>>();
        allSubs.put(QuoteRequestType.TRADE, tradeSubs);
        allSubs.put(QuoteRequestType.DEPTH, depthSubs);
        allSubs.put(QuoteRequestType.QUOTE, quoteSubs);
        allSubs.put(QuoteRequestType.MARKET_STATUS, ssSubs);
        allSubs.put(QuoteRequestType.MARKET_STATUS_ALL_FOR_SOURCE, ssAllSubs);
        allSubsCount = new AtomicInteger(0);
        currentDepths = new HashMap<String, DepthUpdate>();
        currentQuotes = new HashMap<String, Quote>();
    }


    /**
     * Reads the running total instead of summing index sizes, so callers need no index lock.
     */
    private int countStreamingSubscriptions() {
        return allSubsCount.get();
    }

    /**
     * Sends one request for the given exchsyms without touching the indexes; resubscribeToAll uses
     * it to replay existing subscriptions. An empty list sends nothing.
     */
    private void requestQuoteSub(List<String> exchSyms, QuoteSubscriptionType subscriptionType, QuoteRequestType quoteRequestType) {
        if (exchSyms.size() == 0) {
            return;
        }
        // Upper-cased so the server receives the same form that updateQuoteSubscription uses.
        exchSyms = BaseClient.upper(exchSyms);
        QuotesSubscriptionRequestMessage m = new QuotesSubscriptionRequestMessage(getQuotesTopicName(), exchSyms, subscriptionType, quoteRequestType);
        logger.info(m);
        // Sent through the base class's sample client; when there is none, the request is dropped
        // and only an error is logged.
        BaseClient cli = getClient();
        if (cli != null) {
            cli.sendServerRequest(m);
            return;
        }
        logger.error("");
    }

    /** updateQuoteSubscription(..) maintains all in-memory state for subscriptions and starts
     * receiving streamed quotes as required.
     *
     * @param client the owning client to hold a reference to in-memory structures. These maps are
     * keyed on exchange+symbol, but include the client for returning unsolicited quotes updates
     * for this specific client.
     * @param exchSyms the exchange+symbol keys to subscribe or unsubscribe
     * @param subscriptionType the type of subscription to affect
     * @param quoteRequestType whether this subscription is for quotes or depth (or trades etc)
     */

    public void updateQuoteSubscription( QuoteClient client,
                                        List<String> exchSyms,
                                        QuoteSubscriptionType subscriptionType,
                                        QuoteRequestType quoteRequestType) {
        // An empty list returns at once, before the index lock is taken and before allSubsCount
        // changes.
        if (exchSyms.size() == 0) {
            return;
        }
        exchSyms = BaseClient.upper(exchSyms);

        BiIndex<QuoteClient, String, Integer> subs = allSubs.get(quoteRequestType);
        if (subs == null) {
            return;
        }

        // The index for this type stays locked for the whole update, so the count, the two sets
        // and the requests sent come from one view; resubscribeToAll locks the same objects.
        synchronized (subs) {
            int prevSubSize = subs.size();

            // make list of those to unsubscribe client before working the inbound subscriptions list
            Set<String> exchSymsToUnsubscribe = null;

            // on a complete subscribe or unsubscribe-all, first drop all of this client's subscriptions
            if (subscriptionType == QuoteSubscriptionType.SUBSCRIBE_COMPLETE
                || subscriptionType == QuoteSubscriptionType.UNSUBSCRIBE_ALL) {
                // Every exchsym this client held is dropped first; one left with no subscriber at
                // all is queued for a server unsubscribe, which the loop below cancels if that
                // exchsym is requested again.
                Collection<BiIndex<QuoteClient, String, Integer>.BiIndexItem> items = subs.removeKey1(client);
                for (BiIndex<QuoteClient, String, Integer>.BiIndexItem item : items) {
                    if (subs.getSampleItemKey2(item.k2) == null) {
                        if (exchSymsToUnsubscribe == null) {
                            exchSymsToUnsubscribe = new HashSet<String>();
                        }
                        exchSymsToUnsubscribe.add(item.k2);
                    }
                }
            }

            // collect the exchsyms that are not already subscribed by anyone
            Set<String> exchSymsToSubscribe = new HashSet<String>();
            // The list size is added here and taken away again after the loop, so the net change
            // equals the change in index size; e.g. 3 entries before, 2 new exchsyms subscribed
            // and 5 after gives +2, then 5-3-2=0, net +2.
            allSubsCount.addAndGet(exchSyms.size());

            for (String exchSym : exchSyms) {

                if (subscriptionType == QuoteSubscriptionType.SUBSCRIBE_COMPLETE
                    || subscriptionType == QuoteSubscriptionType.SUBSCRIBE) {

                    // Only the first subscriber of an exchsym causes a server subscribe; later
                    // clients just join the index.
                    BiIndex<QuoteClient, String, Integer>.BiIndexItem sampleItem = subs.getSampleItemKey2(exchSym);
                    if (sampleItem == null) {
                        // not currently tracked so subscribe to it
                        exchSymsToSubscribe.add(exchSym);

                        if (exchSymsToUnsubscribe != null) {
                            // it is being subscribed again, so don't unsubscribe it
                            exchSymsToUnsubscribe.remove(exchSym);
                        }
                    }
                    // The client is recorded even when others already hold the exchsym, so
                    // notifications reach every holder.
                    subs.add(client, exchSym, 1);
                }

                if (subscriptionType == QuoteSubscriptionType.UNSUBSCRIBE) {

                    // Removing comes before the lookup so the check shows whether any other client
                    // still holds the exchsym.
                    subs.remove(client, exchSym);

                    // if no longer tracked by *anyone* then unsub it
                    BiIndex<QuoteClient, String, Integer>.BiIndexItem sampleItem = subs.getSampleItemKey2(exchSym);
                    if (sampleItem == null) {
                        if (exchSymsToUnsubscribe == null) {
                            exchSymsToUnsubscribe = new HashSet<String>();
                        }
                        exchSymsToUnsubscribe.add(exchSym);
                    }
                }
            }

            // correct the count to the net change in subscriptions
            allSubsCount.addAndGet(subs.size() - prevSubSize - exchSyms.size());


            // unsub any that need it
            if (exchSymsToUnsubscribe != null && exchSymsToUnsubscribe.size() > 0) {
                // if nothing new is subscribed, stop streaming when no subscriptions remain
                if (exchSymsToSubscribe.size() == 0) {
                    // Leaves the topic only once the running count has reached zero; while any
                    // type still has subscriptions, the listener stays.
                    unsubscribeToStreamingQuotesIfNeeded();
                }

                // now unsubscribe according to the request message
                List<String> unsubList = new ArrayList<String>(exchSymsToUnsubscribe);
                // The request lists only exchsyms left with no subscriber of this type.
                QuotesSubscriptionRequestMessage m = new QuotesSubscriptionRequestMessage(getQuotesTopicName(), unsubList, QuoteSubscriptionType.UNSUBSCRIBE, quoteRequestType);

                // remove any tracked or cached depths or quotes if unsubscribing from them
                if (quoteRequestType == QuoteRequestType.DEPTH) {
                    // Cached books for dropped exchsyms are removed, so getCurrentDepth returns
                    // null for them and a later subscribe starts from a fresh entry.
                    synchronized (currentDepths) {
                        for (String exchSym : unsubList) {
                            currentDepths.remove(exchSym);
                        }
                    }
                } else if (quoteRequestType == QuoteRequestType.QUOTE) {
                    // Likewise getCurrentQuote returns null for these exchsyms after this.
                    synchronized (currentQuotes) {
                        for (String exchSym : unsubList) {
                            currentQuotes.remove(exchSym);
                        }
                    }
                }

                // send the unsub to the server
                logger.info(m);
                // Sent through the requesting client, not the sample client that requestQuoteSub
                // uses.
                client.sendServerRequest(m);
            }
            // subscribe if needed
            if (exchSymsToSubscribe.size() > 0) {
                // The topic is joined before the subscribe request goes out, so the listener is in
                // place when the server starts sending; the count was already raised above, so the
                // check passes.
                subscribeToStreamingQuotesIfNeeded();

                if (quoteRequestType == QuoteRequestType.DEPTH) {
                    synchronized (currentDepths) {
                        for (String exchSym : exchSymsToSubscribe) {
                            // Each new exchsym gets an empty book marked as reset; getCurrentDepth
                            // returns null for it until updateCurrentDepth adds levels.
                            DepthUpdate d = new DepthUpdate(Utils.decodeExchange(exchSym), Utils.decodeSymbol(exchSym));
                            d.depthIsReset = true;
                            currentDepths.put(exchSym, d);
                        }
                    }
                } else if (quoteRequestType == QuoteRequestType.QUOTE) {
                    synchronized (currentQuotes) {
                        for (String exchSym : exchSymsToSubscribe) {
                            // getCurrentQuote returns null for this seeded quote while its
                            // security ID is empty, which lasts until updateCurrentQuote copies
                            // one in.
                            Quote q = new Quote(Utils.decodeExchange(exchSym), Utils.decodeSymbol(exchSym), "");
                            currentQuotes.put(q.getExchSym(), q);
                        }
                    }
                }

                QuotesSubscriptionRequestMessage msg = new QuotesSubscriptionRequestMessage( getQuotesTopicName(),
                                                                                             new ArrayList<String>(exchSymsToSubscribe),
                                                                                             QuoteSubscriptionType.SUBSCRIBE,
                                                                                             quoteRequestType);
                logger.info(msg);
                client.sendServerRequest(msg);
            }
        }

    }

    /**
     * Case-insensitive check whether any client holds a quote subscription for the exchsym.
     */
    public boolean getHasQuoteSub(String exchSym) {
        exchSym = BaseClient.upper(exchSym);
        if (quoteSubs.getSampleItemKey2(exchSym) != null) {
            return true;
        }
        return false;
    }


    @Override
    public boolean needsConsistentServerConnection() {
        return true;
    }

    /**
     * Builds the name once from the source, the shared user, the next static counter value and a
     * shortened connection ID, then returns the cached string; the user part is fixed by whatever
     * getUser returns on the first call.
     */
    String getQuotesTopicName() {
        if (quotesTempQueueName == null) {
            quotesTempQueueName = "" + getSource() +
            "" + getUser() +
            "" + clientCounter.incrementAndGet() +
            "" + xshared.getShorterConnectionID(getConnection());
        }
        return quotesTempQueueName;
    }




    // ======================================================================================== //
    // ================================== STREAMING SUPPORT =================================== //

    MessageListener quoteTopicListener = new MessageListener() {
        public void onMessage(Message m) {
            // Runs on the JMS delivery thread; all decoding beyond reading the bytes is passed on
            // to the stream executor.
            handleStreamingQuoteMessage(m);
        }
    };

    void handleStreamingQuoteMessage(Message m) {
        // streaming quote messages are ignored until a user is set

        if (getUser() == null) {
            // Messages that arrive before a user is set are logged at debug level and dropped, not
            // queued.
            logger.debug("" + m);
            return;
        }

        // Only ActiveMQ bytes messages are decoded; any other message type is ignored.
        if (m instanceof ActiveMQBytesMessage) {
            ActiveMQBytesMessage msg = (ActiveMQBytesMessage)m;
            try {
                // The updater is sized from the body length and filled here on the delivery
                // thread; only parsing and notification run on the stream executor, which keeps
                // them in arrival order.
                QuoteUpdater quoteUpdater = QuoteUpdater.allocateQuoteUpdater((int)msg.getBodyLength(), this);
                quoteUpdater.readFromMsg(msg);
                streamingQuoteExecutor.execute(quoteUpdater);
            } catch (Exception e) {
                // A failure on one message is logged and that message is lost; the listener keeps
                // receiving later ones.
                logger.error(e, e);
            }
        }
    }


    void subscribeToStreamingQuotesIfNeeded() {
        // Joins only when not joined and at least one subscription is counted; the flag is set
        // before the join, so a repeated call does not join twice.
        if (!subscribedToStreaming.get() && countStreamingSubscriptions() > 0) {
            subscribedToStreaming.set(true);
            String quotesTopicName = getQuotesTopicName();
            logger.info("" + quotesTopicName + "" + quoteTopicListener);
            sharedSubscribeToTopic(quotesTopicName, QUOTES_TOPIC_GROUP, true, false, quoteTopicListener);
        }
    }


    void unsubscribeToStreamingQuotesIfNeeded() {
        // Leaves only when joined and the count is zero, so it does nothing while any subscription
        // of any type remains.
        if (subscribedToStreaming.get() && countStreamingSubscriptions() == 0) {
            subscribedToStreaming.set(false);
            String quotesTopicName = getQuotesTopicName();
            logger.info("" + quotesTopicName + "" + quoteTopicListener);
            sharedUnsubscribeToTopic(quotesTopicName, QUOTES_TOPIC_GROUP, true, quoteTopicListener);
        }
    }




    // ======================================================================================== //
    // =================================== INBOUND HANDLING =================================== //

    @Override
    public void close() {
        // The topic is left only when no subscriptions remain; otherwise no topic unsubscribe is
        // issued before the base close.
        unsubscribeToStreamingQuotesIfNeeded();
        super.close();
    }

    @Override
    public String getSource() {
        return this.source;
    }


    public String getUser() {
        // Read from the connection-wide shared object, so all clients on the connection see the
        // same user; while it is null, handleStreamingQuoteMessage drops messages.
        return xshared.sharedUser;
    }



    @Override
    public QuoteClient getClient() {
        // Narrows the base sample client to QuoteClient; the cast throws ClassCastException if the
        // base returns another client type.
        return (QuoteClient)super.getClient();
    }

    @Override
    protected void initNewSampleClient(BaseClient newClient) {
        // no-op
    }


    // converts a list of exchanges to exchsyms using a placeholder symbol
    ArrayList<String> convertExchangesToExchSyms(Collection<String> exchanges) {
        // Returns one exchsym per exchange, in iteration order, each built from the upper-cased
        // exchange and the FAKE_SECURITY_FOR_SECURITY_STATUS constant; an empty collection gives
        // an empty list.
        ArrayList<String> ret = new ArrayList<String>(exchanges.size());
        for (String exchange : exchanges) {
            ret.add(Utils.encodeExchangeAndSymbol(BaseClient.upper(exchange),FAKE_SECURITY_FOR_SECURITY_STATUS));
        }
        return ret;
    }




    @Override
    public void updateStream(QuoteUpdater updater) {
        ByteBuffer b = null;

        try {
            // An updater without a buffer has nothing to parse, and nothing is notified.
            if (updater.byteBuffer == null) {
                return;
            }
            b = updater.byteBuffer;
            // The buffer is a run of records, each an int type followed by a body that the
            // matching process method consumes; each method must read exactly its body so the next
            // int read is the next record's type.
            while (true) {
                // Stops once fewer than four bytes remain for a type; e.g. limit 100 and position
                // 97 gives 97 > 96, so the loop ends.
                if (b.position() > b.limit()-4) {
                    break;
                }
                int updateType = b.getInt();

                switch (updateType) {

                    case 16384: {
                        try {
                            logger.info("" + getQuotesTopicName());
                            // This record type makes the client resend every subscription from the
                            // stream thread before parsing goes on.
                            resubscribeToAll();
                        } catch (Exception e) {
                            throw e;
                        }
                        break;
                    }

                    case 8: {
                        try {
                            processOHLCMessage(updater);
                        } catch (Exception e) {
                            throw e;
                        }
                        break;
                    }

                    case 1: {
                        try {
                            processTradeMessage(updater);
                        } catch (Exception e) {
                            throw e;
                        }
                        break;
                    }

                    case 2: {
                        try {
                            processDepthMessage(updater);
                        } catch (Exception e) {
                            throw e;
                        }
                        break;
                    }

                    case 32768: {
                        try {
                            processCompressedSecurityStatusMessage(updater);
                        } catch (Exception e) {
                            throw e;
                        }
                        break;
                    }

                    case 16: {
                        // canceled trade
                        try {
                            processSpecialTradeMessage(16, updater);
                        } catch (Exception e) {
                            throw e;
                        }
                        break;
                    }

                    case 32: {
                        // investigated trade
                        try {
                            processSpecialTradeMessage(32, updater);
                        } catch (Exception e) {
                            throw e;
                        }
                        break;
                    }

                    // Unknown types are logged and otherwise ignored.
                    default: {
                        logger.info("" + updateType);
                        break;
                    }
                }
            }

            // depth updates that touch the top level also update the quote
            for (DepthUpdate du : updater.depthsToNotify.values()) {
                String exchSym = du.getExchSym();
                // Only the first level listed in the update is checked; when it is level 0, the
                // whole update is merged into the pending quote, so that quote is notified in the
                // batch below even without an OHLC record for it.
                if (du.depthLevels.size() > 0 && du.depthLevels.get(0).getLevel().intValue() == 0) {
                    updater.getQuoteToNotify(exchSym).updateFrom(du);
                }
            }

            // after reading all messages from the stream, notify everything at once under the update lock
            synchronized (xshared.updateQuoteSyncer) {

                // Start and end reactor calls bracket the batch; if a notification throws, the end
                // call is not made, because the catch lies outside this block.
                notifyListenersQuoteReactor(Boolean.TRUE);

                // notify of trade updates
                for (Trade t : updater.tradesToNotify) {
                    // Trades are notified before depths, quotes and security statuses.
                    notifyListenersTrade(t);
                }

                // notify of depth updates
                for (DepthUpdate du : updater.depthsToNotify.values()) {
                    // The cache is updated before listeners run, so a listener that calls
                    // getCurrentDepth sees this update.
                    updateCurrentDepth(du);
                    notifyListenersDepth(du.getExchange(), du.getSymbol(), du);
                }

                // notify of quote updates
                for (Quote q : updater.quotesToNotify.values()) {
                    // Same order as for depths, so getCurrentQuote inside a listener already
                    // reflects this quote.
                    updateCurrentQuote(q);
                    notifyListenersQuote(q);
                }

                // notify of security status updates
                for (Quote q : updater.securityStatusToNotify.values()) {
                    // Only quotes that OHLC or compressed status records queued because their
                    // status or status time changed.
                    notifyListenersSecurityStatus(q.getExchange(), q.getSymbol(), q.getSecurityStatus(), q.getTradeDate().getAsTime(), q.getSecurityStatusTime());
                }

                notifyListenersQuoteReactor(Boolean.FALSE);
            }
        } catch (Exception e) {

            // Any exception reaching here ends the batch: records after it are not parsed and
            // nothing later in the batch is notified.
            logger.error(e, e);
        }
    }


    /**
     * Merges a parsed quote into the cached one for its exchsym; exchsyms without an entry,
     * meaning no quote subscription, are skipped.
     */
    private void updateCurrentQuote(Quote q) {
        synchronized (currentQuotes) {
            // if there is a sub for this symbol, update it
            Quote currentQuote = currentQuotes.get(q.getExchSym());
            if (currentQuote == null) {
                return;
            }

            // put security id in if it was empty
            if (currentQuote.getSecurityID().length() == 0) {
                // Filling the ID makes the entry visible to getCurrentQuote, which returns null
                // while it is empty.
                currentQuote.setSecurityID(q.getSecurityID());
            }

            currentQuote.updateFrom(q);
        }
    }


    /**
     * Merges a depth update into the cached quote for its exchsym, doing nothing if none is
     * cached.
     */
    private void updateCurrentQuote(DepthUpdate du) {
        synchronized (currentQuotes) {
            // if there is a sub for this symbol, update it
            String exchSym = du.getExchSym();
            Quote currentQuote = currentQuotes.get(exchSym);
            if (currentQuote == null) {
                return;
            }
            currentQuote.updateFrom(du);
        }
    }

    /**
     * Returns null when the exchsym has no quote subscription or its cached quote has no security
     * ID yet; with clone true the caller gets the result of copy() instead of the instance that
     * later updates change.
     */
    public Quote getCurrentQuote(String exchSym, boolean clone) {
        synchronized (currentQuotes) {
            exchSym = BaseClient.upper(exchSym);
            Quote valToRet = currentQuotes.get(exchSym);
            if (valToRet == null || valToRet.getSecurityID().length() == 0) {
                return null;
            }

            if (valToRet != null && clone) {
                valToRet = valToRet.copy();
            }
            return valToRet;
        }
    }



    /**
     * Merges a depth update into the cached book for its exchsym; the book is a flat list with the
     * bid and ask of each level side by side, at index 2*level for the bid and 2*level+1 for the
     * ask.
     */
    private void updateCurrentDepth(DepthUpdate du) {
        synchronized (currentDepths) {
            // if there is a sub for this symbol, update it
            String exchSym = du.getExchSym();
            DepthUpdate currentDepth = currentDepths.get(exchSym);
            if (currentDepth == null) {
                return;
            }

            ArrayList<DepthLevel> dls = currentDepth.depthLevels;

            // if update is a reset, clear it
            if (du.getDepthIsReset()) {
                dls.clear();
            }

            // now insert the depth update levels into the current depth
            for (DepthLevel dl : du.depthLevels) {

                // determine where this level needs to be
                int idx = indexOfCurrentDepth(dl.getLevel(), dl.getSide());
                // The list grows in bid/ask pairs until it covers the target index, so its length
                // is even whenever an existing level is updated; e.g. an empty list and ask level
                // 1 (index 3) adds bid 0, ask 0, bid 1 and ask 1, then updates index 3.
                while (true) {
                    if (dls.size() > idx && dls.size() % 2 != 1) {
                        DepthLevel existing = dls.get(idx);
                        existing.updateFrom2(dl);
                        break;
                    }
                    DepthLevel adding = new DepthLevel(levelOfCurrentIndex(dls.size()), sideOfCurrentIndex(dls.size()));
                    // Padding levels start with the not-implied size, not-implied order count and
                    // price flags set and a CHANGE action.
                    adding.setFlags(EnumSet.of(DepthFlag.NOT_IMPLIED_ORDER_COUNT_CHANGED, DepthFlag.NOT_IMPLIED_SIZE_CHANGED, DepthFlag.PRICE_CHANGED));
                    adding.setUpdateAction(UpdateAction.CHANGE);
                    dls.add(adding);
                }
            }
        }
    }


    /**
     * Returns null for exchsyms without a depth subscription and while the cached book has no
     * levels, as right after subscribing or after a reset that carried no levels; clone works as
     * in getCurrentQuote.
     */
    public DepthUpdate getCurrentDepth(String exchSym, boolean clone) {
        synchronized (currentDepths) {
            exchSym = BaseClient.upper(exchSym);
            DepthUpdate valToRet = currentDepths.get(exchSym);
            if (valToRet == null) {
                return null;
            }
            if (valToRet.depthLevels.size() == 0) {
                return null;
            }

            if (valToRet != null && clone) {
                valToRet = valToRet.copy();
            }
            return valToRet;
        }
    }


    /**
     * Example: ask level 2 maps to 2*2+1 = 5; a null level would throw when unboxed.
     */
    private int indexOfCurrentDepth(Integer level, LevelSide side) {
        return 2 * level + (side == LevelSide.BID ? 0 : 1);
    }
    /**
     * Inverse of indexOfCurrentDepth: index 5 gives level 2.
     */
    private int levelOfCurrentIndex(int idx) {
        return idx / 2;
    }
    /**
     * Even indexes are bids and odd ones are asks, so index 5 is ASK.
     */
    private LevelSide sideOfCurrentIndex(int idx) {
        return (idx % 2 == 0) ? LevelSide.BID : LevelSide.ASK;
    }


    /**
     * Reads a short status record of symbol, trade date and status time. Exchange, status and
     * session date come from prevExch, prevSecStatus and prevSessionDate, so the result depends on
     * the last OHLC record parsed before it.
     */
    void processCompressedSecurityStatusMessage(QuoteUpdater updater) {
        ByteBuffer b = updater.byteBuffer;

        // security status message
        String symbol = BaseClient.getString(b);
        // The current time stands in when Utils.valueOf yields null for the stored value.
        long tradeDate = Utils.now();
        Long longTradeDate = Utils.valueOf(b.getLong());
        if (longTradeDate != null) {
            tradeDate = longTradeDate;
        }

        String exchSym = Utils.encodeExchangeAndSymbol(prevExch, symbol);
        Quote quoteToNotify = updater.getQuoteToNotify(exchSym);
        quoteToNotify.setLastOhlcUpdateTime(tradeDate);
        quoteToNotify.setSecurityStatus(prevSecStatus);
        quoteToNotify.setSecurityStatusTime(BaseClient.getLong(b));
        quoteToNotify.setSessionDate(prevSessionDate);

        // if fields need to be notified, do so
        if (quoteToNotify.getFlags().contains(QuoteFlags.SECURITY_STATUS_CHANGED)
            || quoteToNotify.getFlags().contains(QuoteFlags.SECURITY_STATUS_TIME_CHANGED)) {

            // Queued only when the quote's flags show a changed status or status time;
            // processOHLCMessage, by contrast, always queues its quote.
            updater.securityStatusToNotify.put(exchSym, quoteToNotify);
            updater.quotesToNotify.put(exchSym, quoteToNotify);
        }
    }


    /**
     * Decodes an OHLC record: exchange, symbol and security ID; two optional longs, the trade date
     * kept for later trade fields and the value stored as last OHLC update time; then char codes,
     * each followed by its own fields, until INVALID.
     */
    void processOHLCMessage(QuoteUpdater updater) {
        ByteBuffer b = updater.byteBuffer;

        // remember the exchange for following compressed security status messages
        prevExch = BaseClient.getString(b);


        // read the symbol and security id
        String symbol = BaseClient.getString(b);
        String securityID = BaseClient.getString(b);

        // Each optional long is read only if bytes remain; the current time is used when it is
        // absent or valueOf yields null.
        prevTradeDate = Utils.now();
        if (b.hasRemaining()) {
            Long longTradeDate = Utils.valueOf(b.getLong());
            if (longTradeDate != null) {
                prevTradeDate = longTradeDate;
            }
        }

        long tradeDate = Utils.now();
        if (b.hasRemaining()) {
            Long longTradeDate = Utils.valueOf(b.getLong());
            if (longTradeDate != null) {
                tradeDate = longTradeDate;
            }
        }

        String exchSym = Utils.encodeExchangeAndSymbol(prevExch, symbol);
        // Fields below are set on the quote the updater hands out for this exchsym; the same
        // object is queued at the end of the method.
        Quote quoteToNotify = updater.getQuoteToNotify(exchSym);
        quoteToNotify.setLastOhlcUpdateTime(tradeDate);
        quoteToNotify.setSecurityID(securityID);

        // loop through the different code types until INVALID ends the list
        while (true) {

            // Codes are chars; each case must read exactly its own fields, because the next code
            // is read right after them.
            OhlcType code = OhlcType.valueOf(b.getChar());
            if (code == OhlcType.INVALID) {
                break;
            }

            switch ( code ) {
                case OPENING_PRICE: {
                    quoteToNotify.setOpenPrice(BaseClient.getBigDecimal(b));
                    break;
                }
                // LAST_TRADE reads eleven values, settlement values included; its trade date is
                // not read here but taken from prevTradeDate.
                case LAST_TRADE: {
                    quoteToNotify.setLastTradePrice(BaseClient.getBigDecimal(b));
                    quoteToNotify.setLastTradeSendTime(BaseClient.getLong(b));
                    quoteToNotify.setLastTradeSize(BaseClient.getInt(b));
                    quoteToNotify.setTradeDate(prevTradeDate);
                    quoteToNotify.setLastPriceChange(BaseClient.getBigDecimal(b));
                    quoteToNotify.setTickDirection(TickDirection.valueOf(BaseClient.getInt(b)));
                    quoteToNotify.setAggressorSide(AggressorSide.valueOf(BaseClient.getInt(b)));
                    quoteToNotify.setSettlementPrice(BaseClient.getBigDecimal(b));
                    quoteToNotify.setSettlementSendTime(BaseClient.getLong(b));
                    quoteToNotify.setSettlementDate(BaseClient.getLong(b));
                    quoteToNotify.setPreviousSettlementPrice(BaseClient.getBigDecimal(b));
                    quoteToNotify.setPreviousSettlementDate(BaseClient.getLong(b));
                    break;
                }
                case CLOSING_PRICE: {
                    quoteToNotify.setClosePrice(BaseClient.getBigDecimal(b));
                    break;
                }
                case TRADING_SESSION_HIGH_PRICE: {
                    quoteToNotify.setHighTradePrice(BaseClient.getBigDecimal(b));
                    break;
                }
                case TRADING_SESSION_LOW_PRICE: {
                    quoteToNotify.setLowTradePrice(BaseClient.getBigDecimal(b));
                    break;
                }

                // SETTLEMENT_PRICE reads seven values and also carries the last trade price and
                // send time.
                case SETTLEMENT_PRICE: {
                    quoteToNotify.setSettlementPrice(BaseClient.getBigDecimal(b));
                    quoteToNotify.setSettlementSendTime(BaseClient.getLong(b));
                    quoteToNotify.setSettlementDate(BaseClient.getLong(b));
                    quoteToNotify.setPreviousSettlementPrice(BaseClient.getBigDecimal(b));
                    quoteToNotify.setPreviousSettlementDate(BaseClient.getLong(b));
                    quoteToNotify.setLastTradePrice(BaseClient.getBigDecimal(b));
                    quoteToNotify.setLastTradeSendTime(BaseClient.getLong(b));
                    quoteToNotify.setTradeDate(prevTradeDate);
                    break;
                }

                case SESSION_HIGH_BID: {
                    quoteToNotify.setHighBidPrice(BaseClient.getBigDecimal(b));
                    break;
                }

                case SESSION_LOW_OFFER: {
                    quoteToNotify.setLowAskPrice(BaseClient.getBigDecimal(b));
                    break;
                }
                case TOTAL_VOLUME: {
                    quoteToNotify.setTotalVolume(BaseClient.getLong(b));
                    break;
                }
                case BLOCK_VOLUME: {
                    quoteToNotify.setBlockVolume(BaseClient.getInt(b));
                    break;
                }
                case EFS_VOLUME: {
                    quoteToNotify.setExchangeForSwapsVolume(BaseClient.getInt(b));
                    break;
                }
                case EFP_VOLUME: {
                    quoteToNotify.setExchangeForPhysicalVolume(BaseClient.getInt(b));
                    break;
                }
                case VWAP: {
                    quoteToNotify.setVolumeWeightedAveragePrice(BaseClient.getBigDecimal(b));
                    break;
                }
                case OPEN_INTEREST: {
                    quoteToNotify.setOpenInterest(BaseClient.getInt(b));
                    break;
                }
                case SECURITY_STATUS: {
                    // Remembered for the compressed security status records that follow.
                    prevSecStatus = SecurityStatus.valueOf(BaseClient.getInt(b));
                    quoteToNotify.setSecurityStatus(prevSecStatus);
                    break;
                }
                case SECURITY_STATUS_TIME: {
                    quoteToNotify.setSecurityStatusTime(BaseClient.getLong(b));
                    break;
                }
                case SESSION_DATE: {
                    // Remembered for later compressed security status records, as prevSecStatus
                    // is.
                    prevSessionDate = BaseClient.getLong(b);
                    quoteToNotify.setSessionDate(prevSessionDate);
                    break;
                }
                default: {
                    // unknown codes are skipped
                    break;
                }
            }
        }

        // if fields need to be notified, do so
        if (quoteToNotify.getFlags().contains(QuoteFlags.SECURITY_STATUS_CHANGED)
            || quoteToNotify.getFlags().contains(QuoteFlags.SECURITY_STATUS_TIME_CHANGED)) {

            // Status changes are queued separately, so updateStream sends a security status
            // callback as well as the quote.
            updater.securityStatusToNotify.put(exchSym, quoteToNotify);
        }

        // finally set this quote to be notified
        updater.quotesToNotify.put(exchSym, quoteToNotify);

    }

    /**
     * Decodes a canceled (16) or investigated (32) trade and notifies trade subscribers at once,
     * outside the batch and the update lock that updateStream uses; another messageType reads the
     * common fields and notifies nothing.
     */
    void processSpecialTradeMessage(int messageType, QuoteUpdater updater) {
        try {
            ByteBuffer b = updater.byteBuffer;
            String exchange = BaseClient.getString(b);
            String symbol = BaseClient.getString(b);
            String securityID = BaseClient.getString(b);
            Long tradeDate = Utils.valueOf(b.getLong());
            BigDecimal price = BaseClient.getBigDecimal(b);
            Long sequenceNumber = Utils.valueOf(b.getLong());
            Integer size = Utils.valueOf(b.getInt());
            BlockTrade blockType = BlockTrade.valueOf(b.getChar());
            // Investigated trades carry one more char, the investigation status, after the common
            // fields.
            if (messageType == 32) {
                // investigated trade
                InvestigationStatus investStatus = InvestigationStatus.valueOf(b.getChar());
                // intValue and longValue throw if Utils.valueOf returned null; the catch below
                // logs that.
                InvestigatedTrade trade = new InvestigatedTrade(exchange, symbol, price, size.intValue(), sequenceNumber.longValue(), blockType, investStatus, tradeDate.longValue());
                notifyListenersTrade(trade);
            } else if (messageType == 16) {
                // canceled trade
                CanceledTrade trade = new CanceledTrade(exchange, symbol, price, size, sequenceNumber, blockType, tradeDate);
                notifyListenersTrade(trade);
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown, so updateStream goes on parsing the remaining
            // records.
            logger.error(e, e);
        }
    }

    /**
     * Copies the clients into the shared temp list while holding its lock, calls each QuoteClient,
     * and clears the list in finally so it is empty for the next use even if a call throws.
     */
    private void notifyListenersQuoteReactor(Boolean isStart) {
        synchronized (sharedClientsTempList) {
            try {
                for (BaseClient bc : getClientsInto(sharedClientsTempList)) {
                    ((QuoteClient)bc).notifyListenersQuoteReactor(isStart);
                }
            } finally {
                sharedClientsTempList.clear();
            }
        }
    }

    /**
     * Builds one SYMBOL-type info and sends it to the clients that either status index holds under
     * exchSym; a client in both gets both callbacks, the all-for-source one keyed by the
     * placeholder exchsym for the exchange.
     */
    private void notifyListenersSecurityStatus(String exchange, String symbol, SecurityStatus securityStatus, long tradeDate, Long securityStatusTime) {
        SecurityStatusInfo info = new SecurityStatusInfo(exchange, SecurityStatusInfo.Type.SYMBOL, symbol, securityStatus, tradeDate, securityStatusTime);
        String exchSym = Utils.encodeExchangeAndSymbol(exchange, symbol);
        String exchSymAll = Utils.encodeExchangeAndSymbol(exchange, FAKE_SECURITY_FOR_SECURITY_STATUS);

        // note quote clients can be in multiple places depending upon those subscribed to
        for (BaseClient client : ssAllSubs.getAllKey1ForKey2(exchSym)) {
            ((QuoteClient)client).notifyListenersSecurityStatusAll(exchSymAll, info);
        }
        for (BaseClient client : ssSubs.getAllKey1ForKey2(exchSym)) {
            ((QuoteClient)client).notifyListenersSecurityStatus(exchSym, info);
        }
    }

    /**
     * Sends to every client holding a quote subscription on the quote's exchsym.
     */
    private void notifyListenersQuote(Quote q) {
        // note quote clients can be in multiple places depending upon depth and quote subs
        for (BaseClient client : quoteSubs.getAllKey1ForKey2(q.getExchSym())) {
            ((QuoteClient)client).notifyListenersQuote(q);
        }
    }


    /**
     * Exchange and symbol are upper-cased for the listener call, while clients are found by the
     * update's own exchsym in the case-insensitive index.
     */
    private void notifyListenersDepth(String exchange, String symbol, DepthUpdate du) {
        exchange = BaseClient.upper(exchange);
        symbol = BaseClient.upper(symbol);
        // note quote clients can be in multiple places depending upon depth and quote subs
        for (BaseClient client : depthSubs.getAllKey1ForKey2(du.getExchSym())) {
            ((QuoteClient)client).notifyListenersDepth(exchange, symbol, du);
        }
    }


    /**
     * Java picks among the three overloads by the argument's declared type: updateStream passes a
     * Trade, and processSpecialTradeMessage passes a CanceledTrade or an InvestigatedTrade.
     */
    private void notifyListenersTrade(Trade t) {
        // note quote clients can be in multiple places depending upon depth and quote subs
        for (BaseClient client : tradeSubs.getAllKey1ForKey2(t.getExchSym())) {
            ((QuoteClient)client).notifyListenersTrade(t);
        }
    }

    private void notifyListenersTrade(CanceledTrade t) {
        // note quote clients can be in multiple places depending upon depth and quote subs
        for (BaseClient client : tradeSubs.getAllKey1ForKey2(t.getExchSym())) {
            ((QuoteClient)client).notifyListenersTrade(t);
        }
    }

    private void notifyListenersTrade(InvestigatedTrade t) {
        // note quote clients can be in multiple places depending upon depth and quote subs
        for (BaseClient client : tradeSubs.getAllKey1ForKey2(t.getExchSym())) {
            ((QuoteClient)client).notifyListenersTrade(t);
        }
    }

    /**
     * Decodes one trade record: exchange, symbol, security ID, sequence number, trade date, two
     * chars, then a long bit mask saying which optional fields follow. Fields are read in the
     * order of the if blocks below, which is not ascending bit order, so the sender must write
     * them in this order; e.g. a mask with only the two lowest bits set reads price, send time and
     * size.
     */
    void processTradeMessage(QuoteUpdater updater) {
        try {
            ByteBuffer b = updater.byteBuffer;
            String exchange = BaseClient.getString(b);
            String symbol = BaseClient.getString(b);
            String securityID = BaseClient.getString(b);

            Trade trade = new Trade(exchange, symbol);

            trade.setSequenceNumber(Utils.valueOf(b.getLong()));
            trade.setTradeDate(Utils.valueOf(b.getLong()));

            // two Y/N flags that are read but not used
            b.getChar();
            b.getChar();

            // A long is needed because the trade ID bit lies above bit 31.
            long tradeFlags = b.getLong();

            if ((tradeFlags & 0x00000001) == 0x00000001) {
                trade.setPrice(BaseClient.getBigDecimal(b));
                trade.setTradeSendTime(BaseClient.getLong(b));
            }

            if ((tradeFlags & 0x00000002) == 0x00000002) {
                trade.setSize(BaseClient.getInt(b));
            }

            if ((tradeFlags & 0x00000008) == 0x00000008) {
                trade.setChange(BaseClient.getBigDecimal(b));
            }

            if ((tradeFlags & 0x00001000) == 0x00001000) {
                trade.setTotalVolume(BaseClient.getLong(b));
            }

            if ((tradeFlags & 0x04000000) == 0x04000000) {
                // Only the char 'Y' means canceled; any other char gives false.
                boolean bln = b.getChar() == 'Y' ? true : false;
                trade.setIsCanceled(bln);
                logger.info("" + bln);

            }

            if ((tradeFlags & 0x00004000) == 0x00004000) {
                trade.setTickDirection(TickDirection.valueOf(BaseClient.getInt(b)));
            }

            if( (tradeFlags & 0x00002000) == 0x00002000) {
                trade.setAggressorSide(AggressorSide.valueOf(BaseClient.getInt(b)));
            }

            if ((tradeFlags & 0x00800000) == 0x00800000) {
                trade.setSystemPricedLegType(SystemPricedTrade.valueOf(b.getChar()));
            }

            if( (tradeFlags & 0x01000000) == 0x01000000) {
                trade.setBlockTradeType(BlockTrade.valueOf(b.getChar()));
            }

            if ((tradeFlags & 0x00080000000000L) == 0x00080000000000L) {
                trade.setTradeID(BaseClient.getLong(b));
            }

            if (updater.isDebugTopic) {
                logger.info("" + trade);
            }

            // Queued for the batched notification in updateStream rather than sent now.
            updater.tradesToNotify.add(trade);



        } catch (Exception e) {
            // A parse error drops only this trade; updateStream carries on with the next record.
            logger.error(e, e);
            return;
        }
    }




    /**
     * Copies the fields that a depth level flags as changed into the bid or ask side of a quote;
     * INVALID-side levels are ignored, and so are sizes and counts that are null. A price change
     * sets both price and time.
     */
    public void updateQuoteFromDepthLevel(Quote q, DepthLevel level) {
        if (level.getSide() == LevelSide.INVALID) {
            return;
        }
        boolean isBid = level.getSide() == LevelSide.BID;
        EnumSet<DepthFlag> flags = level.getFlags();

        if (isBid) {
            // update bid quote
            if (flags.contains(DepthFlag.PRICE_CHANGED)) {
                BigDecimal price = level.getPrice();
                Long dateTime = level.getTime();

                q.setBidPrice(price);
                q.setBidTime(dateTime);
            }
            if (flags.contains(DepthFlag.NOT_IMPLIED_SIZE_CHANGED)) {
                Integer size = level.getSizeNotImplied();
                if (size != null) {
                    q.setBidSizeNotImplied(size);
                }
            }
            if (flags.contains(DepthFlag.IMPLIED_SIZE_CHANGED)) {
                Integer size = level.getSizeImplied();
                if (size != null) {
                    q.setBidSizeImplied(size);
                }
            }
            if (flags.contains(DepthFlag.NOT_IMPLIED_ORDER_COUNT_CHANGED)) {
                Integer orderCount = level.getOrderCountNotImplied();
                if (orderCount != null) {
                    q.setBidOrderCountNotImplied(orderCount);
                }
            }
            // Implied order count is handled last, so returning early here skips nothing else.
            if (!flags.contains(DepthFlag.IMPLIED_ORDER_COUNT_CHANGED)) {
                return;
            }
            Integer orderCount = level.getOrderCountImplied();
            if (orderCount == null) {
                return;
            }
            q.setBidOrderCountImplied(orderCount);
            return;
        } else {
            // update ask quote
            if (flags.contains(DepthFlag.PRICE_CHANGED)) {
                BigDecimal price = level.getPrice();
                Long dateTime = level.getTime();

                q.setAskPrice(price);
                q.setAskTime(dateTime);
            }
            if (flags.contains(DepthFlag.NOT_IMPLIED_SIZE_CHANGED)) {
                Integer size = level.getSizeNotImplied();
                if (size != null) {
                    q.setAskSizeNotImplied(size);
                }
            }
            if (flags.contains(DepthFlag.IMPLIED_SIZE_CHANGED)) {
                Integer size = level.getSizeImplied();
                if (size != null) {
                    q.setAskSizeImplied(size);
                }
            }
            if (flags.contains(DepthFlag.NOT_IMPLIED_ORDER_COUNT_CHANGED)) {
                Integer orderCount = level.getOrderCountNotImplied();
                if (orderCount != null) {
                    q.setAskOrderCountNotImplied(orderCount);
                }
            }
            if (!flags.contains(DepthFlag.IMPLIED_ORDER_COUNT_CHANGED)) {
                return;
            }
            Integer orderCount = level.getOrderCountImplied();
            if (orderCount == null) {
                return;
            }
            q.setAskOrderCountImplied(orderCount);
        }
    }




    /**
     * Decodes a depth record: exchange, symbol and security ID, then level entries until a
     * negative int ends them. Each entry holds a level number, a long bit mask, a char update
     * action and a char side, followed by price and time, size, and order count when their bits
     * are set, in that order.
     */
    void processDepthMessage(QuoteUpdater updater) {
        try {
            ByteBuffer b = updater.byteBuffer;
            String exchange = BaseClient.getString(b);
            String symbol = BaseClient.getString(b);
            String securityID = BaseClient.getString(b);

            DepthUpdate du = new DepthUpdate(exchange, symbol);
            do {
                int level = b.getInt();
                if (level < 0) {
                    // a negative level ends the list; -2 marks a reset
                    du.depthIsReset = level == -2;
                    break;
                }

                long dmIndices = b.getLong();
                UpdateAction updateAction = UpdateAction.getFromIntValue(b.getChar());
                LevelSide side = LevelSide.valueOf(b.getChar());

                DepthLevel depthLevel = new DepthLevel(level, side);
                // Cleared right after construction so the level starts with no flags set.
                depthLevel.getFlags().clear();
                depthLevel.setUpdateAction(updateAction);

                if ((dmIndices & 0x00000001) == 0x00000001) {
                    BigDecimal price = BaseClient.getBigDecimal(b);
                    Long time = BaseClient.getLong(b);
                    depthLevel.setPrice(price);
                    depthLevel.setTime(time);
                }

                if ((dmIndices & 0x00000002) == 0x00000002 ) {
                    Integer size = BaseClient.getInt(b);
                    depthLevel.setSizeNotImplied(size);
                }

                if ((dmIndices & 0x00000004) == 0x00000004 ) {
                    Integer orderCount = BaseClient.getInt(b);
                    depthLevel.setOrderCountNotImplied(orderCount);
                }

                du.addDepthLevel(depthLevel);
            } while (true);

            // put it in the map
            updater.depthsToNotify.put(du.getExchSym(), du);

        } catch (Exception e) {
            // Errors are logged, and the partly read update is not queued.
            logger.error(e, e);
            return;
        }
    }

    /**
     * Sets the single quote field that matches an OHLC price code and returns true; for any other
     * code it changes nothing and returns false. SETTLEMENT_PRICE also stores tradeDate as the
     * settlement date.
     */
    public boolean XXXupdateQuoteXXX(Quote q, OhlcType code, BigDecimal price, Long tradeDate) {
        // return value: true if this was a valid code/price that updated the quote
        switch ( code ) {
        case OPENING_PRICE: {
            q.setOpenPrice(price);
            break;
        }
        case CLOSING_PRICE: {
            q.setClosePrice(price);
            break;
        }
        case TRADING_SESSION_HIGH_PRICE: {
            q.setHighTradePrice(price);
            break;
        }
        case TRADING_SESSION_LOW_PRICE: {
            q.setLowTradePrice(price);
            break;
        }

        case SETTLEMENT_PRICE: {
            q.setSettlementPrice(price);
            q.setSettlementDate(tradeDate);
            break;
        }

        case SESSION_HIGH_BID: {
            q.setHighBidPrice(price);
            break;
        }

        case SESSION_LOW_OFFER: {
            q.setLowAskPrice(price);
            break;
        }
        default: {
            return false;
        }
        }
        return true;
    }


    @Override
    public void asyncTransportResumedShared() {
        // Resubscribing runs on the base class's alternate executor, not on the thread that
        // reports the transport resuming.
        getBaseExecutorAlt().execute(new Runnable() {
            private static final String text = "";
            @Override public void run() {
                logger.info(text + getSource());
                resubscribeToAll();
            }
        });
    }



    /**
     * Rejoins the topic if needed, then, for each of the five indexes, sends its full exchsym list
     * as SUBSCRIBE_COMPLETE through requestQuoteSub. The indexes are not changed, and each is
     * locked only while its list is read and sent.
     */
    protected void resubscribeToAll() {
        logger.info("" + getSource());
        // Joined first so the listener is in place before the requests go out; does nothing if
        // already joined or if no subscription is counted.
        subscribeToStreamingQuotesIfNeeded();


        synchronized (tradeSubs) {
            List<String> tradeSymbols = tradeSubs.getAllKey2();
            logger.info("" + tradeSymbols.size() + "" + getSource());
            // An empty index sends no request.
            if (tradeSymbols.size() > 0) {
                logResubscribes("", tradeSymbols);
                requestQuoteSub(tradeSymbols, QuoteSubscriptionType.SUBSCRIBE_COMPLETE, QuoteRequestType.TRADE);
            }
        }

        synchronized (quoteSubs) {
            List<String> quoteSymbols = quoteSubs.getAllKey2();
            logger.info("" + quoteSymbols.size() + "" + getSource());
            if (quoteSymbols.size() > 0) {
                logResubscribes("", quoteSymbols);
                requestQuoteSub(quoteSymbols, QuoteSubscriptionType.SUBSCRIBE_COMPLETE, QuoteRequestType.QUOTE);
            }
        }

        synchronized (depthSubs) {
            List<String> depthSymbols = depthSubs.getAllKey2();
            logger.info("" + depthSymbols.size() + "" + getSource());
            if (depthSymbols.size() > 0) {
                logResubscribes("", depthSymbols);
                requestQuoteSub(depthSymbols, QuoteSubscriptionType.SUBSCRIBE_COMPLETE, QuoteRequestType.DEPTH);
            }
        }

        synchronized (ssAllSubs) {
            List<String> exchSyms = ssAllSubs.getAllKey2();
            logger.info("" + exchSyms.size() + "" + getSource());
            if (exchSyms.size() > 0) {
                logResubscribes("", exchSyms);
                requestQuoteSub(exchSyms, QuoteSubscriptionType.SUBSCRIBE_COMPLETE, QuoteRequestType.MARKET_STATUS_ALL_FOR_SOURCE);
            }
        }

        synchronized (ssSubs) {
            List<String> subSymbols = ssSubs.getAllKey2();
            logger.info("" + subSymbols.size() + "" + getSource());
            if (subSymbols.size() > 0) {
                logResubscribes("", subSymbols);
                requestQuoteSub(subSymbols, QuoteSubscriptionType.SUBSCRIBE_COMPLETE, QuoteRequestType.MARKET_STATUS);
            }
        }

    }

    /**
     * Logs the symbols over several lines: they are appended one by one and a line is written once
     * its length passes MAX or the list ends, so a line can run past MAX by the last symbol added
     * and each written line holds at least one symbol; an empty list logs nothing.
     */
    private void logResubscribes(String type, List<String> symbols) {
        int MAX = 120;
        int idx = 0;
        int total = symbols.size();
        StringBuilder sb = new StringBuilder(MAX);
        sb.append("");
        sb.append(type);
        sb.append("");
        while (idx < total) {
            sb.append(symbols.get(idx++));
            sb.append("");
            // log a line when it is full or the list is done
            if (idx == total || sb.length() > MAX)  {
                logger.info(sb.toString());
                // Reset and restart with the prefix so the next line carries the type too.
                sb.setLength(0);
                sb.append("");
                sb.append(type);
                sb.append("");
            }
        }
    }
}
