/*
 * Spinner that installs SpinnerButtonsUI2 as its UI delegate and paints with quality rendering,
 * adding LCD subpixel text antialiasing on Windows; when AppState.guard is nonzero it paints
 * nothing at all.
 */
package synevio;

import synevio.types.Utils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

import ui.SpinnerButtonsUI2;

public class AntialiasedSpinner extends JSpinner {
   private static final long serialVersionUID = 1L;

   public AntialiasedSpinner() {
   }

   public AntialiasedSpinner(SpinnerModel model) {
      super(model);
   }

   /**
    * JSpinner's constructors call updateUI, so the custom delegate is in place from construction
    * and is reinstalled on every look-and-feel change.
    */
   public void updateUI() {
      this.setUI(new SpinnerButtonsUI2());
      this.invalidate();
   }

   public void paint(Graphics g) {
      Graphics2D g2d = (Graphics2D)g;
      g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
      if (AppState.guard == 0) {
         if (Utils.isWindowsOS()) {
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
         }

         super.paint(g2d);
      }
   }
}
