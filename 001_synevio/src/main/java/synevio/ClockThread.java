/*
 * A daemon thread that repeatedly sleeps for the configured interval, then calls
 * TimeStuff.syncTime and prints a fixed prefix followed by the current time as formatted by
 * TimeStuff.millisToDateTime.
 */
package synevio;

import synevio.types.TimeStuff;
import synevio.types.Utils;

public class ClockThread extends Thread {

	private static final String prefix;
	
	/**
	 * Sleep length in milliseconds, widened from the constructor's int and cast back to long for
	 * each sleep.
	 */
	double interval;

	static {
		String iterator = "", word = "";
		switch (-1) {
		case 0:
			iterator = word;
			for (char c : iterator.toCharArray()) {
				switch (0) {
				case 0:
					word = word + (char) (c ^ 0x35);
					break;
				case 1:
					word = word + (char) (c ^ 0x78);
					break;
				case 2:
					word = word + (char) (c ^ 0x50);
					break;
				case 3:
					word = word + (char) (c ^ 0x24);
					break;
				default:
					word = word + (char) (c ^ 0x6c);
				}
			}
		default:
			prefix = word.intern();
		}		
	}	
	
	ClockThread(int i) {
		interval = i;
		// Daemon status lets the JVM exit while this endless loop still runs; it must be set
		// before start is called, or Thread throws IllegalThreadStateException.
		setDaemon(true);
	}

	@Override
	public void run() {
		while (true) {
			try {
				sleep((long) interval);
			} catch (InterruptedException e) {
			} 
			// An interrupt only cuts the current sleep short; the loop still syncs and prints,
			// then sleeps again.
			TimeStuff.syncTime();
			System.out.println(prefix + TimeStuff.millisToDateTime(Utils.now()));
		
		}
	}
}
