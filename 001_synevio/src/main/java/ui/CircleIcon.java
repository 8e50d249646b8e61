/*
 * Paints a small circle icon and keeps the 9-by-9 size it inherits from CollapseIcon. Outside
 * legacy mode the circle is filled with the component's background; legacy mode fills it white. A
 * gray outline is drawn on top in both cases.
 */
package ui;

import synevio.types.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**********
 * A small circle icon, built upon CollapseIcon.
**********/

public class CircleIcon extends CollapseIcon {
  public static Icon createCircleIcon() {
    return new CircleIcon();
  }

  /**
   * Rendering hints come first, with LCD text antialiasing added only on Windows outside legacy
   * mode. drawOval with width 8 covers 9 pixels, so the outline reaches the inherited icon bounds.
   */
  public void paintIcon( Component component, Graphics g, int x, int y ) {
    if ( !Config.legacyMode ) {
         Graphics2D g2 = ( Graphics2D )g;
         g2.setRenderingHint( RenderingHints.KEY_RENDERING,
                               RenderingHints.VALUE_RENDER_QUALITY );
         if ( Utils.isWindowsOS() ) {
            g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING,
                                  RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB );
         }
    }
    else {
         Graphics2D g2 = ( Graphics2D )g;
         g2.setRenderingHint( RenderingHints.KEY_RENDERING,
                               RenderingHints.VALUE_RENDER_QUALITY );
    }
    Color bkg = null;
    if ( !Config.legacyMode ) {
         // With a null component no colour is chosen here, so the fill uses whatever colour g
         // already holds.
         if ( component != null ) {
              bkg = component.getBackground();
              if ( bkg != null ) {
                 g.setColor(bkg);
              }
              else {
                 g.setColor( Color.white );
                 g.fillOval( x, y, 8, 8);
                 g.setColor( Color.gray );
                 g.drawOval( x, y, 8, 8);
                 return;
              }
         }
    }
    if ( Config.legacyMode ) {
         bkg = component.getBackground();
         g.setColor( Color.white );
    }
    g.fillOval( x, y, 8, 8);
    g.setColor( Color.gray );
    g.drawOval( x, y, 8, 8);
  }
}
