package ui;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

class MouseWheelHandler implements MouseWheelListener {
   final ComboPopupScroller owner;

   @Override
   public void mouseWheelMoved(MouseWheelEvent event) {
      ComboPopupScroller.setValue(this.owner, ComboPopupScroller.getValue(this.owner) + event.getWheelRotation());
      ComboPopupScroller.notifyChanged(this.owner);
      event.consume();
   }

   private MouseWheelHandler(ComboPopupScroller owner) {
      this.owner = owner;
   }

   MouseWheelHandler(ComboPopupScroller owner, MouseWheelHandler unused) {
      this(owner);
   }
}
