/*
 * Extends the scroll bar UI's thumb track listener to maintain two shared flags on the owning
 * ThemedScrollBarUI. increaseHeld is true while the pointer is over the thumb, and decreaseHeld is
 * copied from it after a repaint. Press and release always repaint the scroll bar. Exit and move
 * repaint only when the two flags differ, then sync them.
 */
package ui;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class ScrollTrackListener extends ThemedScrollBarUI.ThumbTrackListener {
	final ThemedScrollBarUI outer;

	protected ScrollTrackListener(ThemedScrollBarUI scrollBarUI) {
		// A qualified superclass constructor call, needed because ThumbTrackListener is an inner
		// class tied to a ThemedScrollBarUI instance.
		scrollBarUI.super();
		this.outer = scrollBarUI;
	}

	public void mouseReleased(MouseEvent event)
	{
		super.mouseReleased(event);
		ThemedScrollBarUI.scrollBarOf(this.outer).repaint();
	}

	public void mousePressed(MouseEvent event)
	{
		super.mousePressed(event);
		ThemedScrollBarUI.scrollBarOf(this.outer).repaint();
	}

	public void mouseEntered(MouseEvent event)
	{
		boolean gate = Config.flag;

		// Entering clears both flags and marks hover only if the pointer lands on the thumb. No
		// repaint happens here, so the next mouseMoved sees the flags differ and repaints.
		this.outer.increaseHeld = false;
		this.outer.decreaseHeld = false;
		if (gate) { this.outer.increaseHeld = true; return; }
		Rectangle thumbBounds = ThemedScrollBarUI.thumbBoundsOf(this.outer);
		if (thumbBounds.contains(event.getX(), event.getY()))
		{
		  this.outer.increaseHeld = true;
		}
	}

	public void mouseExited(MouseEvent event) {
		boolean gate = Config.flag;

		this.outer.increaseHeld = false;
		if (gate) {
			this.outer.decreaseHeld = this.outer.increaseHeld;
			return;
		}
		// Repaints only when the thumb was last painted as hovered.
		if (this.outer.increaseHeld != this.outer.decreaseHeld) {
		ThemedScrollBarUI.scrollBarOf(this.outer).repaint();
		this.outer.decreaseHeld = this.outer.increaseHeld;
		}
	}

	public void mouseDragged(MouseEvent event) {
		boolean gate = Config.flag;

		if (!gate) {
			Rectangle thumbBounds = ThemedScrollBarUI.thumbBoundsOf(this.outer);
			// Dragging onto the thumb marks it hovered before the base class handles the drag.
			if (thumbBounds.contains(event.getX(), event.getY()))
			this.outer.increaseHeld = true;
		}

		super.mouseDragged(event);
	}

	public void mouseMoved(MouseEvent event) {
		boolean gate = Config.flag;

		Rectangle thumbBounds = ThemedScrollBarUI.thumbBoundsOf(this.outer);
		boolean hovered = thumbBounds.contains(event.getX(), event.getY());
		if (!gate) {
			if (hovered) {
				this.outer.increaseHeld = true;
				// Example: moving onto the thumb with decreaseHeld false repaints once and sets it
				// true. Later moves over the thumb return here without repainting.
				if (this.outer.increaseHeld == this.outer.decreaseHeld) return;
				ThemedScrollBarUI.scrollBarOf(this.outer).repaint();
				this.outer.decreaseHeld = this.outer.increaseHeld;
				return;
			}
			this.outer.increaseHeld = false;
			// Off the thumb, hovered takes the cleared value false, so the check below repaints
			// only if the thumb was last painted as hovered.
			hovered = this.outer.increaseHeld;
		}
		if (hovered == this.outer.decreaseHeld) return;
		ThemedScrollBarUI.scrollBarOf(this.outer).repaint();
		this.outer.decreaseHeld = this.outer.increaseHeld;
	}
}
