/*
 * Forwards every resize of the listened-to component to the target's updateLayout. Moves, shows
 * and hides are ignored.
 */
package zenvolio.gui;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class ResizeListener implements ComponentListener {
  final ResizableComponent target;

  ResizeListener(ResizableComponent component) {
    this.target = component;
  }

  public void componentResized(ComponentEvent event) {
    this.target.updateLayout();
  }

  public void componentMoved(ComponentEvent event) {}

  public void componentShown(ComponentEvent event) {}

  public void componentHidden(ComponentEvent event) {}
}
