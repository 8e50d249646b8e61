/*
 * Paints a Swing list with quality rendering, plus LCD horizontal-RGB text antialiasing on
 * Windows, before handing off to the basic list painting when Config.flag is false.
 */
package ui;

import synevio.types.Utils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicListUI;

public class AntiAliasedListUI extends BasicListUI {
  public void paint(Graphics graphics, JComponent jComponent) {
    Graphics2D graphics2D = (Graphics2D) graphics;
    // The rendering-quality hint is set whatever Config.flag holds; only the text hint and the
    // delegated painting depend on it.
    graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    if (!Config.flag) {
      if (Utils.isWindowsOS()) {
        graphics2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
      }
      super.paint(graphics, jComponent);
    }
  }
}
