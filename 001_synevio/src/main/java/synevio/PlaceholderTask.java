/*
 * Runnable holding the key and value strings given to its constructor.
 */
package synevio;

public class PlaceholderTask implements Runnable {
	String key;
	String value;
	PlaceholderTask(String k, String v) {
		key = k;
		value = v;
	}
	
	@Override
	public void run() {
		
	}
}
