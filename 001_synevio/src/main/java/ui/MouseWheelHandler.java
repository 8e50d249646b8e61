/*
 * Scrolls a ComboPopupScroller: each wheel event adds its rotation to the owner's offset and asks
 * the owner to update. The event is then consumed so no other listener scrolls too.
 */
package ui;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

class MouseWheelHandler implements MouseWheelListener {
   final ComboPopupScroller owner;

   @Override
   public void mouseWheelMoved(MouseWheelEvent event) {
      ComboPopupScroller.setOffset(this.owner, ComboPopupScroller.getOffset(this.owner) + event.getWheelRotation());
      ComboPopupScroller.update(this.owner);
      event.consume();
   }

   private MouseWheelHandler(ComboPopupScroller owner) {
      this.owner = owner;
   }

   /**
    * The second argument is ignored; this overload only lets package code reach the private
    * constructor.
    */
   MouseWheelHandler(ComboPopupScroller owner, MouseWheelHandler unused) {
      this(owner);
   }
}
