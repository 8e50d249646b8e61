/*
 * Mouse-motion listener bound to a tree combo popup; it overrides no handler, so every motion
 * event is ignored.
 */
package zenvolio.gui;

import java.awt.event.MouseMotionAdapter;

class EditorMouseMotionAdapter extends MouseMotionAdapter {

   final TreeComboPopup owner;
   
   EditorMouseMotionAdapter(TreeComboPopup owner) {
      this.owner = owner;
   }
}
