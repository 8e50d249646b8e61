/*
 * Holds the state that several connections of one user share: the user name in upper case, a lock
 * object, and a concurrent cache of account lists by key. It also derives a compact id from an
 * ActiveMQ connection.
 */
package synevio.clients;

import synevio.types.account.UserAndGroup;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.jms.Connection;

import org.apache.activemq.ActiveMQConnection;

/** What all the connections of one logged-in user share. */
public class XClientShared {

	public String sharedUser;
	public final Object updateQuoteSyncer = new Object();
	/**
	 * ConcurrentHashMap rejects null keys and values, so a null key or list passed to the cache
	 * methods throws NullPointerException.
	 */
	private final Map<String, List<UserAndGroup>> cachedAccountNumbers = new ConcurrentHashMap<String, List<UserAndGroup>>();

	public XClientShared(String sharedUser) {
		// A null name stays null; any other name is upper-cased using the default locale.
		this.sharedUser = sharedUser == null ? null : sharedUser.toUpperCase();
	}

	public boolean shouldSubscribeToClientControl() {
		return true;
	}

	public List<UserAndGroup> getCachedAccountNumbers(String key) {
		return cachedAccountNumbers.get(key);
	}

	public void cacheAccountNumbers(String key, List<UserAndGroup> accounts) {
		cachedAccountNumbers.put(key, accounts);
	}

	public void uncacheAccountNumbers() {
		cachedAccountNumbers.clear();
	}

	/** A short name of the connection, unique on the broker, fit for a topic name. */
	public String getShorterConnectionID(Connection connection) {
		// The cast means a Connection that is not an ActiveMQConnection throws ClassCastException.
		String id = ((ActiveMQConnection) connection).getConnectionInfo().getConnectionId().getValue();
		// The hex of the broker id's hash is joined, with no separator, to the hex of the object's
		// identity hash; each part is 1 to 8 characters.
		return Integer.toHexString(id.hashCode()) + Long.toHexString(System.identityHashCode(connection));
	}
}
