/*
 * Sleeps the current thread for the given milliseconds, swallowing interruption so callers need no
 * try block.
 */
package synevio.utils;

public class ThreadUtil {
	private ThreadUtil(){}
    
    public static void sleepMillis(int millis)
    {
        try {
            Thread.sleep(millis);
        }
        catch (InterruptedException e) {
            //ignore
        }
    }
    
}
