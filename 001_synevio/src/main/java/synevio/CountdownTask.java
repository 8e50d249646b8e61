/*
 * Counts the owner's busyCount down by one per run and requeues itself through invokeLater until
 * the count is zero or below.
 */
package synevio;

class CountdownTask implements Runnable {
    final EventQueueWrapper owner;
    
    CountdownTask(EventQueueWrapper owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        if (owner.busyCount <= 0)
            return;

        owner.busyCount--;
        
        EventQueueWrapper.invokeLater(this);
    }
}
