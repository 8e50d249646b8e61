/*
 * Paints a 9-by-9 minus sign: a filled square with a gray border and a black horizontal bar
 * through its middle. CircleIcon and ExpandIcon extend it and share its fixed size, and ExpandIcon
 * also reuses this drawing before it adds a vertical stroke.
 */
package ui;

import synevio.types.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.Serializable;

import javax.swing.Icon;

/**********
 * A small icon: a minus sign in a box.
**********/

public class CollapseIcon implements Icon, Serializable {
  public static Icon createCollapseIcon() {
    return new CollapseIcon();
  }

  /**
   * Outside legacy mode the square takes the component's background, or white when that background
   * is null; legacy mode always fills it white.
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
         // When the component is null no colour is set, so the square is filled with g's current
         // colour.
         if ( component != null ) {
              bkg = component.getBackground();
              if ( bkg != null ) {
                   g.setColor( bkg );
              }
              else {
                   g.setColor( Color.white );
              }
         }
    }
    if ( Config.legacyMode ) {
         bkg = component.getBackground();
         g.setColor( Color.white );
    }
    // fillRect covers 8 by 8 pixels, but drawRect with width 8 covers 9, which matches
    // getIconWidth and getIconHeight.
    g.fillRect( x, y, 8, 8 );
    g.setColor( Color.gray );
    g.drawRect( x, y, 8, 8 );
    g.setColor( Color.black );
    // The bar runs from x+2 to x+6 on row y+4, the centre row of the 9-pixel box.
    g.drawLine( x + 2, y + 4, x + 6, y + 4 );
  }

  public int getIconWidth() {
    return 9;
  }

  public int getIconHeight() {
    return 9;
  }
}
