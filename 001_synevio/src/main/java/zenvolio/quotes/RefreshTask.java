package zenvolio.quotes;

/**
 * Lets Scheduler.refresh run wherever a Runnable is accepted.
 */
class RefreshTask implements Runnable {
    
    @Override
    public void run() {
        Scheduler.refresh();
    }
}
