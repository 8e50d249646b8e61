/*
 * Forwards every action event to the owning symbol lookup dialog's cancel handler.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventForwarder2 implements ActionListener {
   EventForwarder2(SymbolLookupDialog owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.onCancel(event);
   }

   final SymbolLookupDialog owner;
}
