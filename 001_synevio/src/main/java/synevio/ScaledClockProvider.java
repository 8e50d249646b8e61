/*
 * Clock that starts at a given base time and advances at rate times the real elapsed milliseconds,
 * rounded down.
 */
package synevio;

import synevio.types.TimeStuff.SyncTimeProvider;

public class ScaledClockProvider implements SyncTimeProvider {
	double startMillis;
	double baseTime;
	double offset;
	double rate;

	public ScaledClockProvider(double base, double rate) {
		baseTime = base;
		startMillis = System.currentTimeMillis();
		offset = base - System.currentTimeMillis();
		this.rate = rate;
	}

	public double getCurrentTime() {
		// For example, base 1000 and rate 2 after 500 ms give floor(1000 + 500 × 2) = 2000.
		return Math.floor(baseTime + ((double)System.currentTimeMillis() - startMillis) * rate);
	}
}
