/*
 * Forces two threads to miss the same topic in MultiQueueExecutorService's map at the same moment
 * and checks that both get the same queue back.
 */
package synevio.types;

import static org.junit.Assert.assertSame;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class MultiQueueExecutorServiceTest {

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Test
	public void twoThreadsStartingTheSameNewTopicShareItsQueue() throws Exception {
		final MultiQueueExecutorService executor = new MultiQueueExecutorService(2);
		final CyclicBarrier bothLooked = new CyclicBarrier(2);
		final AtomicInteger lookups = new AtomicInteger();
		// both first lookups find no queue before either thread makes one
		executor.map = new ConcurrentHashMap() {
			@Override
			public Object get(Object key) {
				Object queue = super.get(key);
				try {
					// The first two get calls each wait at a two-party barrier after reading, so
					// each returns before the other thread can add a queue; later lookups pass
					// straight through.
					if (lookups.incrementAndGet() <= 2)
						bothLooked.await();
				} catch (Exception e) {
					// await throws checked exceptions that get cannot declare, so they are
					// wrapped.
					throw new IllegalStateException(e);
				}
				return queue;
			}
		};
		// One lookup runs on a pool thread and the other on the test thread; with only one lookup,
		// the barrier would never trip.
		Future<Object> other = executor.submit(() -> executor.getTopicQueue("CME:ESZ27"));
		assertSame(executor.getTopicQueue("CME:ESZ27"), other.get());
		executor.shutdown();
	}
}
