/*
 * Paints a plus sign in a box. CollapseIcon first draws the boxed minus, and then a vertical
 * stroke is added across it.
 */
package ui;

import synevio.types.Utils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**********
 * A plus sign in a box.  Built upon CollapseIcon.
**********/
public class ExpandIcon extends CollapseIcon {
  public static Icon createExpandIcon() {
    return new ExpandIcon();
  }
  /**
   * In legacy mode only the rendering hint is set and nothing is drawn. The added line reuses the
   * black that super.paintIcon leaves on g and crosses the bar at x+4, from y+2 to y+6.
   */
  public void paintIcon( Component component,
                                       Graphics g, int x, int y ) {
    Graphics2D g2 = ( Graphics2D )g;
    g2.setRenderingHint( RenderingHints.KEY_RENDERING,
                         RenderingHints.VALUE_RENDER_QUALITY );
    if ( !Config.legacyMode ) {
         if ( Utils.isWindowsOS() ) {
            g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING,
                                  RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB );
         }
         super.paintIcon( component, g, x, y );
         g.drawLine( x + 4, y + 2, x + 4, y + 6 ); // Vertical bar of the plus.
    }
  }

}
