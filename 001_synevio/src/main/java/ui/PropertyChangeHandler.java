/*
 * Watches one property, whose name the static initializer builds once through decode. When an
 * event for that property arrives, it tells its MenuUi owner to refresh its mnemonic binding.
 * Events for any other property name are dropped.
 */
package ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyChangeHandler implements PropertyChangeListener {
   final MenuUi owner;
   private static final String propertyName;

   @Override
   public void propertyChange(PropertyChangeEvent event) {
      // getPropertyName is the receiver of equals, so the event's name is compared against the
      // stored one.
      if (event.getPropertyName().equals(propertyName)) {
         this.owner.updateMnemonicBinding();
      }
   }

   private PropertyChangeHandler(MenuUi owner) {
      this.owner = owner;
   }

   /**
    * The extra argument is unused; it only gives package code a way to call the private
    * constructor.
    */
   PropertyChangeHandler(MenuUi owner, PropertyChangeHandler unused) {
      this(owner);
   }

   // Reverses the XOR mask applied to the string constant.
   private static String decode(String text) {
      // Chars are XORed with a key that cycles every five positions, so applying the same routine
      // twice returns the input; the result is interned.
      char[] chars = text.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 62;
               break;
            case 1:
               key = 51;
               break;
            case 2:
               key = 39;
               break;
            case 3:
               key = 65;
               break;
            default:
               key = 67;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   static {
      propertyName = decode("");
   }
}
