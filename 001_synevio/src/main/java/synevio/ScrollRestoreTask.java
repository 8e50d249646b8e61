/*
 * Runnable that moves the owner's viewport back to a saved view position and records the table row
 * now at the top. It then sets scrollRestored, clears restorePending and the table's scrolling
 * flag, and finally passes savedState to restore.
 */
package synevio;

import java.awt.Rectangle;

class ScrollRestoreTask implements Runnable {
	private final Rectangle viewRect;
	final ScrollHolder owner;
	
	/**
	 * Only the rectangle's location is read, never its size.
	 */
	ScrollRestoreTask(final ScrollHolder holder, final Rectangle rect) {
		owner = holder;
		this.viewRect = rect;
	}

    @Override
    public void run() {
        ScrollHolder.getOwner(owner).viewport.setViewPosition(this.viewRect.getLocation());
        ScrollHolder.getOwner(owner).topRow = ScrollHolder.getOwner(owner).table.rowAtPoint(this.viewRect.getLocation());
        ScrollHolder.getOwner(owner).scrollRestored = true;
        ScrollHolder.getOwner(owner).restorePending = false;
        ScrollHolder.getOwner(owner).table.scrolling = false;
        ScrollHolder.getOwner(owner).restore(ScrollHolder.getOwner(owner).savedState);
    }
}
