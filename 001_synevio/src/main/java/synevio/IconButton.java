/*
 * Borderless icon button belonging to an alert window, whose icon and localized tooltip come from
 * entries of the static strings table. Clicks go to an IconButtonListener built with this button
 * and the given editor. Class initialization finishes before any instance is built, so the table
 * is always filled when the constructor reads it. Listeners reach the owning window through the
 * static getOwner accessor.
 */
package synevio;

import synevio.SynevioLocales;
import synevio.utils.ResourceLoader;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

class IconButton extends JButton {
   /**
    * Three text entries filled by the static initializer and read only by the constructor.
    */
   private static final String[] strings;
   private static final long serialVersionUID = 1L;

   IconButton(AlertWindow owner, AlertEditor target) {
      // The icon is loaded from the resource named by strings[2] and handed to the JButton
      // constructor.
      super(ResourceLoader.loadIcon(strings[2]));
      this.owner = owner;
      this.target = target;
      // An empty border with zero insets leaves only the icon visible.
      this.setBorder(new EmptyBorder(0, 0, 0, 0));
      // Tooltip text is looked up through SynevioLocales with strings[0] and strings[1].
      this.setToolTipText(SynevioLocales.getText2(strings[0], strings[1]));
      // The listener receives this button, so it can call getOwner, and the editor it acts on.
      this.addActionListener(new IconButtonListener(this, target));
   }

   /**
    * Static accessor for the owning window, taking the button as an argument rather than using an
    * instance method.
    */
   static AlertWindow getOwner(IconButton button) {
      return button.owner;
   }

   AlertEditor target;
   final AlertWindow owner;

   static {
      // Fills the three-slot table one slot per outer pass: step -1 fills slot 0, step 0 fills
      // slot 1, and step 1 fills slot 2 and publishes the table.
      String[] table = new String[3];
      String[] target = table;
      int index = 0;
      String encoded = "";
      int nextStep = -1;
      decode:
      while (true) {
         int step = nextStep;
         char[] source = encoded.toCharArray();
         int length = source.length;
         int pos = 0;
         int limit = length;
         char[] chars = source;
         int phase;
         if (length == 1) {
            phase = 0;
         } else {
            phase = 1;
         }

         while (true) {
            if (phase == 0) {
               char[] buffer = chars;
               int at = pos;
               while (true) {
                  char c = buffer[at];
                  int key;
                  // Each character is XORed with a key chosen by position modulo 5; position 6
                  // gives 6 % 5 = 1 and key 119.
                  switch (pos % 5) {
                     case 0:
                        key = 55;
                        break;
                     case 1:
                        key = 119;
                        break;
                     case 2:
                        key = 40;
                        break;
                     case 3:
                        key = 117;
                        break;
                     default:
                        key = 36;
                        break;
                  }
                  buffer[at] = (char) (c ^ key);
                  pos++;
                  // Handles one character per pass, then returns to the length check in phase 1.
                  if ((limit = limit) != 0) {
                     break;
                  }
                  buffer = chars;
                  at = limit;
               }
               phase = 1;
               continue;
            }

            if ((limit = limit) <= pos) {
               String decoded = new String(chars).intern();
               int remaining = limit;
               switch (step) {
                  case 0:
                     target[index] = decoded;
                     target = table;
                     index = 2;
                     encoded = "";
                     nextStep = 1;
                     continue decode;
                  case 1:
                     target[index] = decoded;
                     strings = table;
                     break decode;
                  default:
                     target[index] = decoded;
                     target = table;
                     index = 1;
                     encoded = "";
                     nextStep = 0;
                     continue decode;
               }
            }
            phase = 0;
         }
      }
   }
}
