/*
 * Listens on a JLayer for mouse and motion events and passes some of them to the strategy tree.
 * Entered, released and moved events are rebuilt with their point converted to the layer's
 * coordinates and all other fields kept. An exit is passed on unchanged, and only when its
 * converted point lies outside the tree's bounds. Moves over inline editor parts and over the
 * table are dropped, as are drags, presses and clicks.
 */
package synevio.strategyframe;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLayer;
import javax.swing.SwingUtilities;
import javax.swing.plaf.LayerUI;

import ui.SpinnerArrowButton;
import ui.UiBoundButton;

/**
 * Layer UI that forwards mouse entered, exited, released and moved events, converted
 * to the layer's coordinates, to the strategy tree.
 */
class MouseLayerUI extends LayerUI<JComponent> {
	MouseLayerUI(StrategyTree strategyTree) {
		this.strategyTree = strategyTree;
	}

	@SuppressWarnings("unchecked")
	public void installUI(JComponent component) {
		// After the default install, mask 48 turns on both AWT mouse (16) and mouse-motion (32)
		// events. Without it, neither processMouseEvent nor processMouseMotionEvent would be
		// called.
		super.installUI(component);
		((JLayer<JComponent>) component).setLayerEventMask(48L);
	}

	@SuppressWarnings("unchecked")
	public void uninstallUI(JComponent component) {
		// Setting the mask to zero stops the layer from sending mouse events once the UI is
		// removed.
		super.uninstallUI(component);
		((JLayer<JComponent>) component).setLayerEventMask(0L);
	}

	protected void processMouseEvent(MouseEvent mouseEvent, JLayer<? extends JComponent> jLayer) {
		if (mouseEvent.getID() == MouseEvent.MOUSE_ENTERED) {
			// The copy keeps source, id, time, modifiers, click count, popup flag and button; only
			// x and y change to layer coordinates.
			Point p = SwingUtilities.convertPoint(mouseEvent.getComponent(), mouseEvent.getPoint(), jLayer);
			MouseEvent me = new MouseEvent((Component) mouseEvent.getSource(), mouseEvent.getID(), mouseEvent
					.getWhen(), mouseEvent.getModifiers(), p.x, p.y, mouseEvent.getClickCount(), mouseEvent
					.isPopupTrigger(), mouseEvent.getButton());
			this.strategyTree.forwardEntered(me);
		} else if (mouseEvent.getID() == MouseEvent.MOUSE_EXITED) {
			Rectangle myBounds = this.strategyTree.getBounds();
			Point exitPoint = SwingUtilities.convertPoint(mouseEvent.getComponent(), mouseEvent.getPoint(),
					(JLayer<?>) jLayer);
			// An exit whose point is still inside the tree's bounds is ignored; otherwise the
			// original event, not converted, is passed on.
			if (!myBounds.contains(exitPoint))
				this.strategyTree.handleOutsideExit(mouseEvent);
		} else {
			// Presses and clicks end here and never reach the tree.
			if (mouseEvent.getID() != MouseEvent.MOUSE_RELEASED) {
				return;
			} else {
				Point releasePoint = SwingUtilities.convertPoint(mouseEvent.getComponent(), mouseEvent.getPoint(),
						(JLayer<?>) jLayer);
				MouseEvent releasedEvent = new MouseEvent((Component) mouseEvent.getSource(), mouseEvent.getID(),
						mouseEvent.getWhen(), mouseEvent.getModifiers(), releasePoint.x, releasePoint.y, mouseEvent
								.getClickCount(), mouseEvent.isPopupTrigger(), mouseEvent.getButton());
				this.strategyTree.forwardReleased(releasedEvent);
			}
		}
	}

	protected void processMouseMotionEvent(MouseEvent mouseEvent, JLayer<? extends JComponent> jLayer) {
		Component cmp = mouseEvent.getComponent();
		// Movements over inline editor parts and over the table itself are not forwarded
		if (cmp instanceof JFormattedTextField)
			return;
		if (cmp instanceof UiBoundButton)
			return;
		if (cmp instanceof SpinnerArrowButton)
            return;
		if ((cmp) instanceof StrategyTable2)
			return;
		Component eventComponent = mouseEvent.getComponent();
		Point mouseLocation = SwingUtilities.convertPoint(eventComponent, mouseEvent.getPoint(), (JLayer<?>) jLayer);
		// Drag events get past the filters above but are not forwarded.
		if (mouseEvent.getID() == MouseEvent.MOUSE_MOVED) {
			MouseEvent me = new MouseEvent((Component) mouseEvent.getSource(), mouseEvent.getID(), mouseEvent.getWhen(), mouseEvent.getModifiers(),
					mouseLocation.x, mouseLocation.y, mouseEvent.getClickCount(), mouseEvent.isPopupTrigger(), mouseEvent.getButton());
			this.strategyTree.forwardMoved(me);
		}
	}

	private final StrategyTree strategyTree;
}
