/*
 * When run, scrolls the news frame's text view back to its top-left corner.
 */
package synevio;

import java.awt.Point;

class ScrollResetTask2 implements Runnable {
	final NewsFrame frame;

	ScrollResetTask2(NewsFrame frame) {
		this.frame = frame;
	}

	public void run() {
		frame.textScroll.getViewport().setViewPosition(new Point(0, 0));
	}
}
