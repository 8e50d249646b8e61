/*
 * Paints a button by handing it to one of six shared ArrowPainter slots, picked by the index given
 * to forIndex. Before each paint it asks a shared ButtonStateResolver for the button's state
 * index. The static initializer fills the painter names and an empty painter array. getPart builds
 * a painter the first time a slot is asked for, unless MarginButton.disabled is set, and both
 * paint and getPreferredSize go through it.
 */
package ui;

import synevio.types.Utils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class ButtonUI2 extends StyledButtonUI {
   /**
    * Slot in names and parts; only 0 to 5 exist, so any other value fails in getPart with
    * ArrayIndexOutOfBoundsException.
    */
   int index;
   private static final String[] names;
   private static ButtonStateResolver state;
   static ArrowPainter[] parts;
   private static final String message;

   public static ComponentUI createUI(JComponent component) {
      // Always throws, so Swing's reflective UI lookup cannot create this delegate and instances
      // come only from forIndex.
      throw new IllegalStateException(message);
   }

   ButtonUI2(int index) {
      this.index = index;
   }

   /**
    * Left empty so no focus rectangle is drawn over the painter's output.
    */
   @Override
   protected void paintFocus(Graphics graphics, AbstractButton button, Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {
   }

   @Override
   public void paint(Graphics graphics, JComponent component) {
      Graphics2D g2 = (Graphics2D)graphics;
      g2.setRenderingHint(
         RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY
      );
      // LCD text antialiasing is requested only on Windows, and only while MarginButton.disabled
      // is false.
      if (!MarginButton.disabled && Utils.isWindowsOS()) {
         g2.setRenderingHint(
            RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB
         );
      }

      AbstractButton button = (AbstractButton)component;
      // The resolver is static and shared by every ButtonUI2, so the button must be set right
      // before its state index is read.
      state.setButton(button);
      int stateIndex = state.getStateIndex();
      getPart(this.index).paint(graphics, stateIndex, button.getWidth(), button.getHeight());
   }

   protected static ArrowPainter getPart(int index) {
      ArrowPainter part = parts[index];
      // With MarginButton.disabled set, the cached slot is returned as it stands and no painter is
      // built.
      if (MarginButton.disabled) {
         return part;
      }

      // Painters are created lazily on first use.
      if (part == null) {
         // The painter takes its name from the same slot plus the arguments 5 and 2, and later
         // calls reuse it.
         parts[index] = new ArrowPainter(names[index], 5, 2);
      }

      return parts[index];
   }

   public static ButtonUI2 forIndex(int index) {
      return new ButtonUI2(index);
   }

   @Override
   public Dimension getPreferredSize(JComponent component) {
      // Size comes only from the painter, ignoring the button's text, icon and insets.
      return new Dimension(getPart(this.index).getWidth(), getPart(this.index).getHeight());
   }

   // Reverses the XOR mask applied to the string constants.
   private static String decode(String text) {
      // Each char is XORed with one of five keys chosen by its position modulo 5, so positions 0,
      // 5, 10 share the first key; the result is interned.
      char[] chars = text.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 77;
               break;
            case 1:
               key = 94;
               break;
            case 2:
               key = 13;
               break;
            case 3:
               key = 99;
               break;
            default:
               key = 63;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   static {
      message = decode("");
      String[] decoded = new String[6];
      decoded[0] = decode("");
      decoded[1] = decode("");
      decoded[2] = decode("");
      decoded[3] = decode("");
      decoded[4] = decode("");
      decoded[5] = decode("");
      names = decoded;
      state = new ButtonStateResolver(0, 1, 2, 4);
      // All six slots start null and are filled on demand by getPart.
      parts = new ArrowPainter[6];
   }
}
