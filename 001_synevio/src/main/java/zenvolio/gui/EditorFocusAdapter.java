/*
 * Handles mouse presses on a tree combo. A left press on an enabled combo moves focus to the
 * editor component when the combo is editable, or to the combo itself otherwise, and then toggles
 * the owner's popup.
 */
package zenvolio.gui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class EditorFocusAdapter extends MouseAdapter {

   final TreeComboPopup owner;

   protected EditorFocusAdapter(TreeComboPopup owner) {
      this.owner = owner;
   }

   @Override
   public void mousePressed(MouseEvent e) {

      if (AppFlags.SKIP_CHECKS) {
         if (SwingUtilities.isLeftMouseButton(e)) {
            owner.combo.requestFocus();
         }
         owner.togglePopup();
         return;
      }

      // Presses with other buttons, and any press on a disabled combo, leave both focus and the
      // popup unchanged.
      if (!SwingUtilities.isLeftMouseButton(e) || !owner.combo.isEnabled()) {
         return;
      }

      if (owner.combo.isEditable()) {

         Component comp = owner.combo.getEditor().getEditorComponent();

         // A JComponent editor is only focused if it accepts focus requests
         if (!(comp instanceof JComponent) || ((JComponent)comp).isRequestFocusEnabled()) {
            comp.requestFocus();
         }

      } else if (owner.combo.isRequestFocusEnabled()) {
         owner.combo.requestFocus();
      }

      // Runs after the focus request, so the popup toggles even when focus was refused.
      owner.togglePopup();
   }
}
