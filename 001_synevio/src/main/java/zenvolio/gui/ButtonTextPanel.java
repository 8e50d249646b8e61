/*
 * Panel tied to a tab page; its string form is its button's current text, read on each toString
 * call.
 */
package zenvolio.gui;

import javax.swing.JButton;
import javax.swing.JPanel;

class ButtonTextPanel extends JPanel {

   final TabPage owner;
   
   private final JButton button;

   ButtonTextPanel(TabPage owner, JButton button) {
      this.owner = owner;
      this.button = button;
   }
   
   @Override
   public String toString() {
      return button.getText();
   }

}
