package synevio.types.trading;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes the unique IDs of order events: a prefix (e.g. the user or server name), the start
 * time in base 36 and a counter.
 */
public class ClientTicketGenerator {
	private final String prefix;
	private final AtomicLong counter = new AtomicLong();

	public ClientTicketGenerator(String prefix) {
		this.prefix = prefix + Long.toString(System.currentTimeMillis(), 36);
	}

	public String nextTicket() {
		return prefix + counter.incrementAndGet();
	}
}
