/*
 * Sets up shared state for alert clients and, beyond the base setup, creates a single-thread
 * executor. Its one daemon thread carries a fixed name and runs submitted tasks one at a time, in
 * submission order.
 */
package synevio.clients;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AlertClientShared extends BaseClientShared {
	public ExecutorService mNotifier;

	public AlertClientShared(String serverAddress, XClientShared xClientShared)
	{ 
		super(serverAddress, xClientShared); 
		
		// A single thread keeps notifications in order; daemon threads do not block JVM exit.
		mNotifier = Executors.newSingleThreadExecutor(new ThreadFactory() {
			
			private static final String threadName = decode("");
			
			public Thread newThread(Runnable command) {
				Thread thread = new Thread(command);
				
				thread.setDaemon(true);
				thread.setName(threadName);
				return thread;
			}
		});
	}
	
	// strings are XOR-obfuscated with a repeating five-character key
	private static String decode(String s) {
		char[] key = {97, 71, 50, 9, 61};
		// Same repeating-key XOR as elsewhere, with this class's own key; the result is interned.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}
	
}
