/*
 * Daemon thread that moves nextTick forward with PriceMath.nextStep once the current time has
 * passed it, and otherwise sleeps until just after it; an interrupt ends the loop.
 */
package zenvolio.quotes;

import synevio.types.Utils;

class TickerThread extends Thread {
    
    public double nextTick;
    
    @Override
    public synchronized void start() {
        setDaemon(true);
        nextTick = PriceMath.nextStep(0);
        super.start();
    }
    
    @Override
    public void run() {
        double now;
        while (true) {
            now = Utils.now();
            // Each pass advances only one step, so a late tick catches up over several passes
            // without sleeping.
            if (now > nextTick) {
                nextTick = PriceMath.nextStep(nextTick);
            }
            else {
                try {
                    // Casting to long truncates the wait, so nextTick 1000.5 and now 990 give 11.
                    Thread.sleep((long) (nextTick + 1 - now));
                } catch (InterruptedException ex) {
                    break;
                }
            }
        }
    }
}
