/*
 * Client for the news server that fetches headlines and story bodies by request and reply through
 * getServerResponse, and returns copies of the news sources held in the shared NewsClientShared
 * map. It also keeps per-source listener maps for pushed stories and headlines. Subscribing and
 * unsubscribing both lock the shared source map, so they never interleave with a refresh of that
 * map. Incoming story and headline messages are copied and dispatched to their source's listeners
 * on the shared notifier pool. initAfterConstruction starts the shared hourly source refresh once
 * the client is built.
 */
package synevio.clients;

import synevio.interfaces.NewsProvider;
import synevio.listeners.NewsHeadlinesListener;
import synevio.listeners.NewsStoriesListener;
import synevio.types.ServerType;
import synevio.types.jms.NewsBodyRequestMessage;
import synevio.types.jms.NewsHeadlineMessage;
import synevio.types.jms.NewsHeadlinesRequestMessage;
import synevio.types.jms.NewsStoryMessage;
import synevio.types.news.NewsHeadline;
import synevio.types.news.NewsSource;
import synevio.types.news.NewsStory;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewsClient extends BaseClient implements NewsProvider {	
	public static final int mNewsClientVersion = 1;

	// Encoded literals, decoded once at class load.
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Each character is XORed with one of five keys picked by its index mod 5, and the result is
	 * interned; applying the same function twice returns the input.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 22; break;
				case 1: key = 69; break;
				case 2: key = 111; break;
				case 3: key = 80; break;
				default: key = 50; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * The listener maps are built before the client registers with the shared state and sets up
	 * advisories; a failure while building them is only logged, and construction goes on.
	 */
	public NewsClient(String eventBusName, String username, String server, String applicationSystemName, NewsClientShared shared) {
		super(eventBusName, username, server, applicationSystemName, shared); 
		try {
			newsStoriesListenerMap = new BaseClient.MapHandler<String, NewsStoriesListener, NewsStoriesListenerHandeler>();
			newsHeadlinesListenerMap = new BaseClient.MapHandler<String, NewsHeadlinesListener, NewsHeadlinesListenerHandeler>();
		} catch (Exception x) { 
			logger.error(x, x);
		}
		
		this.shared.addClient(this);
		this.setUpAdvisories();
	}

	@Override
	public NewsClientShared getShared() {
		return (NewsClientShared) shared;
	}
	
	@Override
	public void initAfterConstruction() {
		// The shared object creates its scheduler only while its field is null, so later clients
		// on the same shared object schedule nothing new.
		this.getShared().runNewsSourceUpdater();
	}

	//- BaseClient Overrides ---------------------------
	
	// Must be overriden to define the server type.
	@Override protected ServerType getServerType() {
		return ServerType.NEWS;
	}
	
	//- NewsProvider Interface ---------------------------
	
    @Override
    public Set<NewsSource> getNewsSources() {
    	// The set is filled with copy() of each shared value instead of the values themselves;
    	// equal sources collapse to one entry.
    	Collection<NewsSource> lSourcesCol = this.getShared().newsSourceMap.values();
    	Set<NewsSource> lSourcesSet = new HashSet<NewsSource>();
    	for (NewsSource lSource : lSourcesCol)
    		lSourcesSet.add(lSource.copy());
    	return lSourcesSet;
    }
    
    @Override
    public Set<String> getNewsSourcesNames() {
    	// Names come from getShortDescription, the same key the updater uses in the shared map, so
    	// these are the names the subscribe methods can find.
    	Set<NewsSource> lSources = getNewsSources();
    	HashSet<String> lSourcesNames = new HashSet<String>(lSources.size());
    	for (NewsSource lNS : lSources)
    		lSourcesNames.add(lNS.getShortDescription());
    	return lSourcesNames;
    }
    
	@Override
	public List<NewsHeadline> getNewsHeadlines(Set<String> symbols,	int maxHeadlines) {
		NewsHeadlinesRequestMessage	lHeadlinesReq = new NewsHeadlinesRequestMessage(symbols, maxHeadlines);
		NewsHeadlinesRequestMessage lHeadlinesResp = (NewsHeadlinesRequestMessage) (getServerResponse(lHeadlinesReq));
		// A missing reply gives null rather than an empty list, so callers must check for it.
		if (lHeadlinesResp != null) {
			return lHeadlinesResp.getHeadlines();
		} else {
			return null;
		}
	}

	@Override
	public String getNewsBody(int storyId) {
		NewsBodyRequestMessage lBodyReq = new NewsBodyRequestMessage(storyId);
		NewsBodyRequestMessage lBodyResp = (NewsBodyRequestMessage) (getServerResponse(lBodyReq));
		// As with headlines, no reply yields null instead of a body.
		if (lBodyResp != null) {
			return lBodyResp.getNewsBody();
		} else {
			return null;
		}	
	}
	
	@Override protected String getServerRequestTopicName() {
		return super.getServerRequestTopicName();
	}
	
	/**
	 * The listener is removed everywhere first, so a repeat call replaces its sources instead of
	 * adding to them. For example, if L alone listens to A and B and the call passes [B, C], all
	 * story topics are dropped, then B and C each get a first listener and are subscribed again.
	 * Names missing from the shared source map are skipped without notice.
	 */
	@Override public void subscribeToNewsStories(NewsStoriesListener nsl, Collection<String> opt_newsSourceNames) {
		this.unsubscribeToNewsStories(nsl);
		synchronized (this.getShared().newsSourceMap) {
			for (String lSrcDesc : opt_newsSourceNames) {
				NewsSource lSrc = this.getShared().newsSourceMap.get(lSrcDesc);
				if (lSrc != null) {
					// Only a return of 1, which the existing comment ties to a newly introduced
					// listener, triggers a topic subscription; otherwise the existing subscription
					// is reused.
					if (newsStoriesListenerMap.addListener(lSrcDesc, new NewsStoriesListenerHandeler(nsl)) == 1) {
						// We've introduced a new listener so must subscribe to the topic
						String 	lTopicName = STRINGS[2] + lSrc.getShortDescription();
						logger.debug(STRINGS[1] + lTopicName);
						subscribeToTopic(lTopicName, STRINGS[0]);
					}
				}
			}
		}
	}
	
	/**
	 * Works like subscribeToNewsStories, using the headline listener map and the STRINGS[3] topic
	 * prefix.
	 */
	@Override public void subscribeToNewsHeadlines(NewsHeadlinesListener nhl, Collection<String> opt_newsSourceNames) {
		this.unsubscribeToNewsHeadlines(nhl);
		synchronized (this.getShared().newsSourceMap) {
			for (String lSrcDesc : opt_newsSourceNames) {
				NewsSource lSrc = this.getShared().newsSourceMap.get(lSrcDesc);
				if (lSrc != null) {
					if (newsHeadlinesListenerMap.addListener(lSrcDesc, new NewsHeadlinesListenerHandeler(nhl)) == 1) {
						// We've introduced a new listener so must subscribe to the topic
						String 	lTopicName = STRINGS[3] + lSrc.getShortDescription();
						logger.debug(STRINGS[1] + lTopicName);
						subscribeToTopic(lTopicName, STRINGS[0]);
					}
				}
			}
		}
	}
	
	/**
	 * Topics are dropped only when no story listener remains for any source, so removing one of
	 * several listeners leaves every story topic subscribed.
	 */
	@Override public void unsubscribeToNewsStories(NewsStoriesListener nsl) {
		synchronized (this.getShared().newsSourceMap) {
			newsStoriesListenerMap.removeListenerFromAll(nsl);
			if (newsStoriesListenerMap.isEmptyOfListeners()) {
				unsubscribeListenerToAllTopicsMatching(this, STRINGS[2]);
			}
		}
	}
	
	@Override public void unsubscribeToNewsHeadlines(NewsHeadlinesListener nhl) {
		synchronized (this.getShared().newsSourceMap) {
			newsHeadlinesListenerMap.removeListenerFromAll(nhl);
			if (newsHeadlinesListenerMap.isEmptyOfListeners()) {
				unsubscribeListenerToAllTopicsMatching(this, STRINGS[3]);
			}
		}
	}
	
	//- Listener Subscription Stuff --------------------------- 
	
	private BaseClient.MapHandler<String, NewsStoriesListener, NewsStoriesListenerHandeler> 	newsStoriesListenerMap;
	/**
	 * runForListener casts the pushed value to NewsStory, so only stories may be passed to
	 * notifyListeners on this map.
	 */
	public class NewsStoriesListenerHandeler extends BaseClient.XHandler<NewsStoriesListener> {
		public NewsStoriesListenerHandeler(NewsStoriesListener instance) {
			super(instance);
		}
		@Override public void runForListener(NewsStoriesListener instance, Object valueObj) {
			instance.updateNewsStory((NewsStory) valueObj);
		}
	}
	
	private BaseClient.MapHandler<String, NewsHeadlinesListener, NewsHeadlinesListenerHandeler> newsHeadlinesListenerMap;
	/**
	 * Casts pushed values to NewsHeadline; only headlines belong on this map.
	 */
	public class NewsHeadlinesListenerHandeler extends BaseClient.XHandler<NewsHeadlinesListener> {
		public NewsHeadlinesListenerHandeler(NewsHeadlinesListener instance) {
			super(instance);
		}
		@Override public void runForListener(NewsHeadlinesListener instance, Object valueObj) {
			instance.updateNewsHeadline((NewsHeadline) valueObj);
		}
	}
	
	//- Incoming Server Messages --------------------------- 
	
	protected void handleMessage(NewsStoryMessage lMsg) {
		NewsStory lNS = lMsg.getNewsStory();
		String lSrcName = lNS.getSource(); 
		// A story with a null or empty source is dropped, since listeners are keyed by source
		// name; otherwise a copy goes to that source's listeners.
		if (lSrcName != null && !lSrcName.isEmpty()) 
			this.newsStoriesListenerMap.notifyListeners(this.getShared().newsStoryNotifier, lSrcName, lNS.copy());
	}
	
	protected void handleMessage(NewsHeadlineMessage lMsg) {
		NewsHeadline lNH = lMsg.getNewsHeadline();
		String lSrcName = lNH.getSource(); 
		// Headlines are delivered on the same newsStoryNotifier pool that stories use.
		if (lSrcName != null && !lSrcName.isEmpty())
			this.newsHeadlinesListenerMap.notifyListeners(this.getShared().newsStoryNotifier, lSrcName, lNH.copy());
	}
	
	@Override
	protected boolean shouldSubscribeToClientControl() {
		// Returning false tells the base client not to subscribe this client to client control.
		return false;
	}

}
