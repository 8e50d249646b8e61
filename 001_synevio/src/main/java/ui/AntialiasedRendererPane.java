/*
 * Paints cell renderers with quality rendering hints. It asks for quality rendering, adds LCD
 * subpixel text antialiasing on Windows, and then hands off to the standard CellRendererPane
 * painting. When Config.flag is set, the quality hint is still applied but nothing is painted.
 */
package ui;

import synevio.types.Utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.CellRendererPane;

public class AntialiasedRendererPane extends CellRendererPane
{
  private static final long serialVersionUID = 1L;

  public void paintComponent(Graphics g, Component c, Container p, int x, int y, int w, int h, boolean shouldValidate)
  {
	boolean gate = Config.flag;

    Graphics2D g2D = (Graphics2D)g;
    g2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    if (!gate) {
	    if (Utils.isWindowsOS()) {
	      g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
	    }
	    super.paintComponent(g2D, c, p, x, y, w, h, shouldValidate);
    }
  }
}
