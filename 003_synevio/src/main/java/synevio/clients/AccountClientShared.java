/*
 * Holds state shared by the account clients on one connection: a cached end-of-day business date,
 * the last client-control message id, per-user client-control listeners and connection-timeout
 * listeners. Client-control messages reach dispatchToHandler and are fanned out to the handlers
 * registered under the message's account key. The first handler for a user subscribes to that
 * user's topic, and removing the last one unsubscribes. A transport interruption starts a daemon
 * thread that waits up to ten minutes and then reports a timeout; a resume interrupts it, which
 * reports restoration, with connectionTimeoutSync guarding both the thread field and the wait.
 */
package synevio.clients;

import synevio.listeners.ClientControlListener;
import synevio.listeners.ConnectionTimeoutListener;
import synevio.types.Defs;
import synevio.types.account.BusinessDate;
import synevio.types.jms.ClientControlMessage;

import java.util.Collection;
import java.util.Iterator;

public class AccountClientShared extends BaseClientShared {
    public ConnectionTimeoutThread connectionTimeoutThread;
    public Object connectionTimeoutSync = new Object();
    public BusinessDate endOfDayDateCached;

    public long clientControlMsgId;
    /**
     * Keyed by user name; each key holds ClientControlHandler wrappers around the registered
     * listeners.
     */
    public BaseClient.MapHandler<String, ClientControlListener, AccountClient.ClientControlHandler> clientControlListeners;
    public BaseClient.ListHandler<ConnectionTimeoutListener, ConnectionTimeoutHandler> connectionTimeoutListeners =
            new BaseClient.ListHandler<ConnectionTimeoutListener, ConnectionTimeoutHandler>();
    /**
     * Created on the first addClient only, so one anonymous listener and one all-users
     * subscription exist per shared instance.
     */
    ClientControlListener clientControlListener;

    /**
     * Filled by the static block: index 0 is passed to the topic subscribe and unsubscribe calls,
     * 1 is appended to unsubscribe log lines, and 2 and 3 are logged on resume and interruption.
     */
    private static final String[] strs = new String[4];

    static {
        char[] key = {127, 36, 99, 8, 21};
        strs[0] = decode("", key);
        strs[1] = decode("", key);
        strs[2] = decode("", key);
        strs[3] = decode("", key);
    }

    // strings are XOR-obfuscated with a repeating five-character key
    static String decode(String s, char[] key) {
        // Each char is XORed with the key char at i modulo the key length, so with a five-char
        // key, index 6 uses key[1]; the result is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

    public AccountClientShared(String connectString, XClientShared xclientShared) {
        super(connectString, xclientShared);
        clientControlListeners = new BaseClient.MapHandler<String, ClientControlListener, AccountClient.ClientControlHandler>();
    }

    @Override
    public int addClient(BaseClient client) {
        int result = super.addClient(client);
        // The null check keeps later addClient calls from registering a second listener.
        if (clientControlListener == null) {
            clientControlListener = new ClientControlListener() {
                @Override
                public void onClientControlMessage(ClientControlMessage clientControlMessage) {
                    // Only RESET_ACCOUNT is handled: cached account numbers in the cross-client
                    // state are dropped and the end-of-day date is cleared to null.
                    if (clientControlMessage.cmd == ClientControlMessage.Cmd.RESET_ACCOUNT) {
                        AccountClientShared.this.xshared.uncacheAccountNumbers();
                        updateEndOfDayTradeDate(null);
                    }
                }
            };
            subscribeToClientControlAllUsers(clientControlListener);
        }
        return result;
    }

    @Override
    public void close() {
        // Every user key is unsubscribed before super.close, since each unsubscribe path returns
        // at once when isClosed is set.
        for (String user : clientControlListeners.getAllKeys()) {
            unsubscribeToClientControlAll(user);
        }
        super.close();
    }

    public static class ConnectionTimeoutHandler extends BaseClient.XHandler<ConnectionTimeoutListener> {

        public ConnectionTimeoutHandler(ConnectionTimeoutListener listener) {
            super(listener);
        }

        @Override
        public void runForListener(ConnectionTimeoutListener listener, Object data) {
            // data must be a Boolean: true reports a timeout, false a restoration; a null or
            // non-Boolean value throws here.
            if (((Boolean) data).booleanValue()) {
                listener.connectionTimedOut();
            } else {
                listener.connectionRestored();
            }
        }
    }

    @Override
    public void asyncTransportInterruptedShared() {
        try {
            logger.debug(strs[3]);
            // Checking and starting under the lock stops two concurrent interruptions from
            // starting two threads; a live thread is kept, so repeated interruptions do not
            // restart the ten-minute wait.
            synchronized (connectionTimeoutSync) {
                if (connectionTimeoutThread == null
                        || !connectionTimeoutThread.isAlive()) {

                    connectionTimeoutThread = new ConnectionTimeoutThread();
                    // Daemon, so a pending wait does not hold the JVM open.
                    connectionTimeoutThread.setDaemon(true);
                    connectionTimeoutThread.start();

                }
            }
        } catch (Exception e) {
            logger.debug(e, e);
        }
    }

    class ConnectionTimeoutThread extends Thread {

        private static final String[] strs = new String[3];

        static {
            char[] key = {11, 126, 112, 39, 12};
            strs[0] = decode("", key);
            strs[1] = decode("", key);
            strs[2] = decode("", key);
        }

        public void run() {
            // wait releases this monitor, which lets asyncTransportResumedShared take it and
            // interrupt the thread.
            synchronized (connectionTimeoutSync) {
                try {
                    logger.debug(strs[2]);
                    // 600000 ms is ten minutes; any return from this wait without an interrupt,
                    // including a notify on this monitor, is treated as a timeout and listeners
                    // get true.
                    connectionTimeoutSync.wait(600000L);
                    logger.debug(strs[1]);
                    connectionTimeoutListeners.notifyListeners(getBaseExecutor(),
                            new Boolean(true));
                    // After a timeout the thread keeps waiting with no limit, so a later resume
                    // still delivers the restored notice.
                    connectionTimeoutSync.wait();
                } catch (InterruptedException e) {
                    logger.debug(strs[0]);
                    connectionTimeoutListeners.notifyListeners(getBaseExecutor(),
                            new Boolean(false));
                }
            }
        }
    }

    @Override
    public void asyncTransportResumedShared() {
        try {
            logger.debug(strs[2]);
            synchronized (connectionTimeoutSync) {
                // With no live thread, a resume does nothing and no listener is called.
                if (connectionTimeoutThread != null && connectionTimeoutThread.isAlive()) {
                    connectionTimeoutThread.interrupt();
                }
            }
        } catch (Exception e) {
            logger.debug(e, e);
        }
    }

    public void subscribeToConnectionTimeout(
            ConnectionTimeoutListener listener) {
        ConnectionTimeoutHandler timeoutHandler =
                new ConnectionTimeoutHandler(listener);
        connectionTimeoutListeners.addListener(timeoutHandler);
    }

    public void unsubscribeToConnectionTimeout(ConnectionTimeoutListener listener) {
        connectionTimeoutListeners.removeListener(listener);
    }

    /**
     * Returns its argument; passing null clears the cache, as the reset path does.
     */
    public BusinessDate updateEndOfDayTradeDate(BusinessDate endOfDayDate) {
        this.endOfDayDateCached = endOfDayDate;
        return endOfDayDate;
    }

    public BusinessDate getEndOfDayTradeDate() {
        return endOfDayDateCached;
    }

    public long getClientControlMsgId() {
        return clientControlMsgId;
    }

    public void updateClientControlMsgId(long msgId) {
        this.clientControlMsgId = msgId;
    }

    @Override
    public void dispatchToHandler(Object value) {
        if (value instanceof ClientControlMessage) {
            ClientControlMessage clientControlMsg = (ClientControlMessage) value;
            // Routed by forAccount, so only handlers registered under that key receive it; other
            // value types are ignored.
            clientControlListeners.notifyListeners(getBaseExecutor(), clientControlMsg.forAccount, clientControlMsg);

        }
    }

    public void subscribeToClientControl(String userName,
                                         ClientControlListener listener) {
        if (isClosed) {
            return;
        }

        AccountClient.ClientControlHandler handler = new AccountClient.ClientControlHandler(userName, listener);
        // addListener returning 1 means this is the user's first handler, so the per-user topic is
        // subscribed once. A second listener for the same user only joins the map, and nothing is
        // subscribed unless xshared allows client-control subscriptions.
        if (1 == clientControlListeners.addListener(userName, handler) && xshared.shouldSubscribeToClientControl()) {
            sharedSubscribeToTopic(
                    Defs.getClientUserControlTopic(userName),
                    strs[0],
                    true, false, this);
        }

    }


    public void unsubscribeToClientControl(String userName, ClientControlListener listener) {
        if (isClosed) {
            return;
        }

        // A count of 0 means the last handler for this user is gone, so the topic is dropped.
        if (clientControlListeners.removeListener(userName, listener) == 0 && xshared.shouldSubscribeToClientControl()) {
            sharedUnsubscribeToTopic(
                    Defs.getClientUserControlTopic(userName), strs[0], true, this);

        }

    }

    public void unsubscribeToClientControlAll(ClientControlListener listener) {
        if (isClosed) {
            return;
        }

        // Finds every user this listener is registered under and removes it from each, which may
        // unsubscribe several topics.
        Collection<String> allKeys = clientControlListeners.getKeysMappingToListener(listener);
		logger.info(printMessage(listener) + strs[1]);
        for (Iterator<String> iter = allKeys.iterator(); iter.hasNext(); ) {
            String userName = (String) iter.next();
            this.unsubscribeToClientControl(userName, listener);
        }
    }

    public void unsubscribeToClientControlAll(String userName) {
        if (isClosed) {
            return;
        }
        // Removes every listener for the user; the last removal unsubscribes that user's topic.
        Collection listeners = clientControlListeners.getListenersForKey(userName);
		logger.info(userName + strs[1]);
        for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
            ClientControlListener listener = (ClientControlListener) iter.next();
            this.unsubscribeToClientControl(userName, listener);
        }
    }
}
