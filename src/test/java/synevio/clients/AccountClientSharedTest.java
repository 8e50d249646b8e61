/*
 * Takes AccountClientShared through a transport interruption. The test waits until the timeout
 * thread is in its timed wait, wakes it early by notifying the shared lock, and expects a
 * timed-out notice. It then resumes the transport and expects a restored notice.
 */
package synevio.clients;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import synevio.listeners.ConnectionTimeoutListener;

public class AccountClientSharedTest {

	@Test
	public void transportResumedAfterTheTimeoutIsReportedAsRestored() throws Exception {
		// Built with nulls, since only the timeout handling is exercised.
		AccountClientShared shared = new AccountClientShared(null, null);
		final LinkedBlockingQueue<String> notices = new LinkedBlockingQueue<String>();
		shared.subscribeToConnectionTimeout(new ConnectionTimeoutListener() {
			public void connectionTimedOut() {
				notices.add("timed out");
			}

			public void connectionRestored() {
				notices.add("restored");
			}
		});
		shared.asyncTransportInterruptedShared();
		// Polls until the thread is in its timed wait, so the notify below cannot arrive before
		// the wait starts and be lost.
		while (shared.connectionTimeoutThread.getState() != Thread.State.TIMED_WAITING)
			Thread.sleep(10);
		// wakes the ten-minute wait as its end would
		synchronized (shared.connectionTimeoutSync) {
			shared.connectionTimeoutSync.notifyAll();
		}
		// Each poll waits at most five seconds, so a missing notice fails the test instead of
		// hanging it.
		assertEquals("timed out", notices.poll(5, TimeUnit.SECONDS));
		shared.asyncTransportResumedShared();
		assertEquals("restored", notices.poll(5, TimeUnit.SECONDS));
		shared.close();
	}
}
