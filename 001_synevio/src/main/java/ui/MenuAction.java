/*
 * Swing action whose display name is looked up in UIManager for the owner's locale. Performing it
 * hands off to DialogPanel.restoreAction for the owning panel.
 */
package ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

class MenuAction extends AbstractAction {
   final DialogPanel owner;
   private static final String nameKey;

   public MenuAction(DialogPanel owner) {
      super(UIManager.getString(nameKey, owner.getLocale()));
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      DialogPanel.restoreAction(this.owner);
   }

   // decodes the name key
   static {
      char[] chars = "".toCharArray();
      int length = chars.length;

      // Each character is XORed with the five-character key at position i % 5, and the interned
      // result becomes the UIManager key for the action's name.
      for (int i = 0; length > i; ++i) {
         chars[i] = (char)(chars[i] ^ ">\u0015wzP".charAt(i % 5));
      }

      nameKey = (new String(chars)).intern();
   }
}
