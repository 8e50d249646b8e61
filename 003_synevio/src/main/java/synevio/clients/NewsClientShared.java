/*
 * Holds the state shared by news clients: a source map keyed by short description, a four-thread
 * pool for delivering pushed stories and headlines, and a daemon scheduler that refreshes the map.
 * runNewsSourceUpdater creates the scheduler on its first call and refreshes at once and then
 * hourly. close shuts the scheduler down before the base close. Each refresh asks a registered
 * client for the source list, so it does nothing until a client exists.
 */
package synevio.clients;

import synevio.types.jms.NewsSourcesRequestMessage;
import synevio.types.news.NewsSource;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class NewsClientShared extends BaseClientShared {
	// Encoded literal, decoded once at class load.
	private static final String THREAD_NAME = decode("");

	/**
	 * Same position-keyed XOR as the clients' decode, with its own five keys.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 59; break;
				case 1: key = 11; break;
				case 2: key = 48; break;
				case 3: key = 33; break;
				default: key = 97; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Although concurrent, the map is also locked by the subscribe methods and by the updater, so
	 * a subscription loop and a refresh batch never interleave.
	 */
	Map<String, NewsSource> newsSourceMap = new ConcurrentHashMap<String, NewsSource>();
	/**
	 * NewsClient passes this pool to notifyListeners for both stories and headlines.
	 */
	ExecutorService newsStoryNotifier = Executors.newFixedThreadPool(4);
	private ScheduledExecutorService newsScheduler;

	public NewsClientShared(String rctrl, XClientShared xcs) {
		super(rctrl, xcs);
	}

	@Override
	public int addClient(BaseClient bc) {
		return super.addClient(bc);
	}
	
	//- News Source Updater Stuff --------------------------- 
	
	
	public void runNewsSourceUpdater() {
		// Ensure service is started
		if (newsScheduler == null) {
			newsScheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
				@Override public Thread newThread(Runnable r) {
					Thread t = new Thread(r);
					t.setDaemon(true); // allows the thread to exit when the main program exits.
					t.setName(THREAD_NAME);
					return t;
				}
			});
			// An initial delay of 0 runs a refresh now, then one each hour from each start; if a
			// run throws, the executor cancels all later runs.
			newsScheduler.scheduleAtFixedRate(new NewsSourceUpdater(), 0, 1, TimeUnit.HOURS);
		}

	}
	
	private class NewsSourceUpdater implements Runnable {
		@Override public void run() {
			BaseClient bc = getClient();
			// With no client registered this round is skipped, and the next hourly run tries
			// again.
			if (bc == null) { return; }
			
			NewsSourcesRequestMessage resp = (NewsSourcesRequestMessage) bc.getServerResponse(new NewsSourcesRequestMessage());
			if (resp != null) {
				List<NewsSource> sources = resp.getSources();
				// Entries are only added or overwritten by short description and never removed, so
				// a source the server stops listing stays in the map.
				synchronized (newsSourceMap) {
					for (NewsSource lNS : sources) {
						newsSourceMap.put(lNS.getShortDescription(), lNS);
					}
				}
			}
		}
	}
	
	//- Close --------------------------- 
	
	@Override
	public void close() {
		if (this.newsScheduler != null) {
			newsScheduler.shutdown();
			// Clearing the field lets a later runNewsSourceUpdater create a fresh scheduler.
			newsScheduler = null;
		}
		super.close();
	}
}
