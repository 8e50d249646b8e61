/*
 * Runnable that calls Scheduler.refresh once each time it runs.
 */
package zenvolio.quotes;

import zenvolio.indicator.Scheduler;

class RefreshTask implements Runnable {
    
    @Override
    public void run() {
        Scheduler.refresh();
    }
}
