/*
 * Runnable that calls resetModels on its owner frame when run; outside code must use the
 * two-argument constructor.
 */
package synevio;

class PositionsResetTask implements Runnable {
    
    final PositionsFrame owner;
    
    private PositionsResetTask(PositionsFrame owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.resetModels();
    }

    // The second argument is not used.
    PositionsResetTask(PositionsFrame owner, PositionsResetTask ignored) {
        this(owner);
    }

}
