/*
 * Draws a small arrow-shaped grip on a split-pane divider button. It uses a 5-row, 8-column
 * pattern whose cells index a four-entry palette of the button background and Metal primary
 * control colours. Painting reads the orientation, divider size and one-touch size from the
 * OneTouchDivider. When that divider reports no split pane, nothing is painted. The button never
 * takes focus and ignores any border set on it.
 */
package ui;

import synevio.types.Utils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**********
 * A divider button that paints a small grip pattern.
**********/

class DividerButton2
      extends JButton {
  /**
   * Each cell selects a palette entry in paint. 0 is the background and is skipped outside legacy
   * mode; 1 is the dark shadow, or the info colour while pressed; 2 is the info colour; 3 is the
   * highlight. Row 0 is a solid line and the 1s narrow into a triangle.
   */
  int[][] gripPattern;
  final OneTouchDivider splitPane;

  DividerButton2( OneTouchDivider splitPane ) {
    this.splitPane = splitPane;
    gripPattern = new int[][] { { 2, 2, 2, 2, 2, 2, 2, 2 },
                                { 0, 1, 1, 1, 1, 1, 1, 3 },
                                { 0, 0, 1, 1, 1, 1, 3, 0 },
                                { 0, 0, 0, 1, 1, 3, 0, 0 },
                                { 0, 0, 0, 0, 3, 0, 0, 0 } };
  }

  /**
   * Empty override, so no border is stored and nothing is drawn around the grip.
   */
  public void setBorder( Border b ) {
  }

  public boolean isFocusable() {
    return false;
  }

  public void paint( Graphics g ) {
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
    if( splitPane.getSplitPane() != null ) {
         int oneTouchSize = splitPane.getOneTouchSize();
         int orientation  = splitPane.getDividerOrientation();
         // The drawn rows are j-1 for j from 1 to minSize-1. For example, a minSize of 6 reaches
         // all five pattern rows, while a minSize of 3 draws only rows 0 and 1.
         int minSize      = Math.min( splitPane.getDividerSize(), oneTouchSize );
         Color[] colors   = new Color[] { getBackground(),
                                          MetalLookAndFeel.
                                                getPrimaryControlDarkShadow(),
                                          MetalLookAndFeel.
                                                getPrimaryControlInfo(),
                                          MetalLookAndFeel.
                                                getPrimaryControlHighlight() };

         // Fill in the background
         g.setColor(getBackground());
         g.fillRect(0, 0, getWidth(), getHeight());

         // Outside legacy mode, first is reset to 1 before the horizontal loop, so there the
         // pressed state only changes the colour.
         boolean isPressed = getModel().isPressed();
         int     first     = isPressed ? 1 : 0;

         if ( !Config.legacyMode ) {
              // Use the info color instead of the dark shadow while pressed.
              if ( isPressed ) {
                 colors[ 1 ] = colors[ 2 ];
              }
              // Vertical split: pattern column counter-1 is drawn at x=counter and row j-1 at y=j,
              // one pixel in from the top-left. The return skips the horizontal loop.
              if ( orientation == JSplitPane.VERTICAL_SPLIT ) {
                 for ( int counter = 1;
                           counter <= gripPattern[ 0 ].length;
                           counter++ ) {
                     for ( int j = 1;
                           j < minSize;
                           j++ ) {
                        if ( gripPattern[ j - 1 ][ counter - 1 ] != 0 ) {
                           g.setColor( colors[ gripPattern[ j - 1 ][ counter - 1 ] ] );
                           g.drawLine( counter, j, counter, j );
                        }
                     }
                 }
                 return;
              }
              first = 1;
         }
         // Horizontal split
         for ( int counter = first;
                   counter <= gripPattern[ 0 ].length;
                   counter++ ) {
             for ( int j = 1;
                   j < minSize;
                   j++ ) {
                // The horizontal case draws the transposed pattern, with the pattern row as x and
                // the column as y. Zero cells are left as the filled background unless legacy mode
                // paints them with colours[0].
                if ( gripPattern[ j - 1 ][ counter - 1 ] != 0
                  || Config.legacyMode ) {
                   g.setColor( colors[ gripPattern[ j - 1 ][ counter - 1 ] ] );
                   g.drawLine( j, counter, j, counter );
                }
             }
         }
    }
  }
}
