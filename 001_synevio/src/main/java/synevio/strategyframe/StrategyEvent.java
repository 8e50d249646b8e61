/*
 * Gathers strategy updates into one StrategyInfo and leaves processing to a single worker thread.
 * The first update keeps a copy, later ones are merged into it, and every update asks for the
 * worker, which starts only once. Loading the class sets up logging before the shared logger is
 * fetched.
 */
package synevio.strategyframe;

import synevio.types.Utils;
import synevio.types.trading.strategy.Strategy;
import synevio.types.trading.strategy.StrategyInfo;
import synevio.types.trading.strategy.StrategyListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Strategy listener that accumulates the received strategy events and starts
 * a worker thread to process them.
 */
public class StrategyEvent implements StrategyListener {
    public StrategyEvent(long interval, StrategyCallback owner) {
        this.interval = interval;
        this.owner = owner;
    }
	
	public String getLabel() {
	    // Locks on the gathered info, which exists only after the first updateStrategy call.
	    synchronized(this.info) {
	        return this.label;
	    }
	}
	
	public void updateStrategy(StrategyInfo info, int count) {
	    if (this.info == null) {
	        // The first update keeps info.copy(); each later update is merged into that kept
	        // object.
	        this.info = info.copy();
	    } else {
	        this.info.addExtraEvents(info);
	    }
	    startWorker();
	}

	public void sendPriorStrategyEventsComplete(boolean priorExists) {}

	public synchronized void startWorker() {
	    // The method is synchronized, so updates arriving together cannot start two threads; once
	    // worker is set, later calls return at once.
	    if (worker != null) return;
	    this.worker = new StrategyWorkerThread(this);
	    this.worker.start();
	}
	
	public static Logger logger;
	
	// Decodes the XOR-encoded logging argument before setting up logging.
	static {
	    char[] chars = "".toCharArray();
	    for (int i = 0; i < chars.length; i++) {
	        int key;
	        switch (i % 5) {
	        case 0: key = 30; break;
	        case 1: key = 126; break;
	        case 2: key = 100; break;
	        case 3: key = 20; break;
	        default: key = 113; break;
	        }
	        chars[i] = (char) (chars[i] ^ key);
	    }
	    String loggingName = new String(chars).intern();
	    // Logging is set up with the built name before the logger is fetched, and the logger is
	    // named after the Strategy class.
	    Utils.initLogging(loggingName);
	    logger = LogManager.getLogger(Strategy.class.getName());
	}
	
	StrategyInfo info;
	int count;
	long interval;
	Thread worker;
	String label;
	StrategyCallback owner;
}
