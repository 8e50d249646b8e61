/*
 * Paints a toolbar background. The panel extends ImageToolBar and keeps its owning QuotePanel. On
 * each paint it asks for quality rendering and, with ParamsInternalFrame.guard at zero, fills the
 * whole area with a fixed light grey and draws an outline. It turns on LCD text antialiasing only
 * on Windows.
 */
package synevio;

import synevio.types.Utils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import zenvolio.gui.ImageToolBar;

class BackgroundPanel extends ImageToolBar {
   private static final long serialVersionUID = 1L;

  /**
   * Owning quote panel, stored for other code; paintComponent never reads it.
   */
  final QuotePanel view;
    
  BackgroundPanel(QuotePanel mainFrame, boolean vertical) {
  
    super(vertical);
  
    this.view = mainFrame;
  }  

  public void paintComponent(Graphics g) {
  
    Graphics2D graphics2D = (Graphics2D) g;
  
    graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING,
      RenderingHints.VALUE_RENDER_QUALITY);
    if(ParamsInternalFrame.guard == 0) {
      if(Utils.isWindowsOS())
        graphics2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
          RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
  
      g.setColor(new Color(213,214,217));
      g.fillRect(0, 0, getWidth(), getHeight());
      // The height is reduced by one so the bottom edge of the outline lands on the last visible
      // pixel row.
      g.drawRect(0, 0, getWidth(), getHeight() - 1);
    }
  }
}
