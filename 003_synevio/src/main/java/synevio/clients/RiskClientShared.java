/*
 * Shared state for risk clients on one route, adding a single-threaded executor so notifications
 * run one at a time in submission order.
 */
package synevio.clients;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RiskClientShared extends BaseClientShared
{
	public ExecutorService mNotifier = Executors.newSingleThreadExecutor(new ThreadFactory() 
	{
	    @Override
		public Thread newThread(Runnable r)
	    {
	        Thread t = new Thread(r);
	        // Daemon thread, so an idle notifier does not keep the JVM running.
	        t.setDaemon(true);
	        t.setName("");
	        return t;
	    }
	});
	
	//
	//	RiskClientShared()
	//
	public RiskClientShared(String aRoute, XClientShared aShShared)
	{
		super(aRoute, aShShared);
	}
	
}
