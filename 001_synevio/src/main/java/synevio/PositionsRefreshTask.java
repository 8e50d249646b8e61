/*
 * Runnable that passes its owner frame to PositionsFrame.refreshAllModelsOf when run; outside code
 * must use the two-argument constructor.
 */
package synevio;

class PositionsRefreshTask implements Runnable {
    
    final PositionsFrame owner;
    
    private PositionsRefreshTask(PositionsFrame owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PositionsFrame.refreshAllModelsOf(owner);
    }

    // The second argument is not used.
    PositionsRefreshTask(PositionsFrame owner, PositionsRefreshTask ignored) {
        this(owner);
    }

}
