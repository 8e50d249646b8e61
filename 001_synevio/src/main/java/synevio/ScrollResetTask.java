/*
 * Runnable that scrolls the owner's content viewport back to its top-left corner, point (0, 0).
 */
package synevio;

import java.awt.Point;

class ScrollResetTask implements Runnable {

    final ScrollHolder owner;

    ScrollResetTask(ScrollHolder owner) {
        this.owner = owner;
    }

    public void run() {
        ScrollHolder.getContent(owner).viewport.setViewPosition(new Point(0, 0));
    }
}
