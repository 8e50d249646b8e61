/*
 * UI delegate for password fields that replaces the background with a solid fill. The colour comes
 * from one of two UIManager keys held in labels. createUI gives each field its own instance, and
 * installUI only defers to the basic implementation.
 */
package ui;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.text.JTextComponent;

public class StyledPasswordFieldUI extends BasicPasswordFieldUI {
   /**
    * Both entries are UIManager colour keys; with MarginButton.disabled false, index 0 is used for
    * enabled fields and index 1 for disabled ones.
    */
   private static final String[] labels;

   public StyledPasswordFieldUI() {
   }

   @Override
   public void installUI(JComponent component) {
      super.installUI(component);
   }

   @Override
   protected void paintBackground(Graphics graphics) {
      // With MarginButton.disabled false, a disabled field is filled with the labels[1] colour and
      // the method returns early, while an enabled field gets labels[0]. With it set, labels[1] is
      // used whether or not the field is enabled.
      boolean disabled = MarginButton.disabled;
      JTextComponent component = this.getComponent();
      if (!disabled) {
         if (!component.isEnabled()) {
            graphics.setColor(UIManager.getDefaults().getColor(labels[1]));
            // The fill reaches two pixels beyond the component's width and height.
            graphics.fillRect(0, 0, component.getWidth() + 2, component.getHeight() + 2);
            return;
         }

         graphics.setColor(UIManager.getDefaults().getColor(labels[0]));
      }

      if (disabled) {
         graphics.setColor(UIManager.getDefaults().getColor(labels[1]));
      }

      graphics.fillRect(0, 0, component.getWidth() + 2, component.getHeight() + 2);
   }

   public static ComponentUI createUI(JComponent component) {
      return new StyledPasswordFieldUI();
   }

   // Reverses the XOR mask applied to the string constants.
   private static String decode(String text) {
      // Each char is XORed with a key picked by its index modulo 5, so the five keys repeat along
      // the string; the output is interned.
      char[] chars = text.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 23;
               break;
            case 1:
               key = 49;
               break;
            case 2:
               key = 93;
               break;
            case 3:
               key = 74;
               break;
            default:
               key = 2;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   static {
      // Both keys are built once when the class loads, before any paint call can read them.
      String[] decoded = new String[2];
      decoded[0] = decode("");
      decoded[1] = decode("");
      labels = decoded;
   }
}
