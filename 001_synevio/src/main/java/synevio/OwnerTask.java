/*
 * Runnable that makes the positions frame reload its positions model when run.
 */
package synevio;

class OwnerTask implements Runnable {
    final PositionsFrame owner;

    OwnerTask(PositionsFrame positionsFrame) {
	this.owner = positionsFrame;
    }
    @Override	
    public void run() {
	owner.reloadPositionsModel();
    }
}
