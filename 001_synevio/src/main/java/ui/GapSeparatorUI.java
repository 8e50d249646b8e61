/*
 * Paints a menu separator as a white strip with a light tinted band on its left. The band's width
 * comes from an Integer client property on the separator's parent, plus BasicMenuItemUi.leftInset.
 * A thin line in the same tint runs along the top to the right of the band, and the separator asks
 * for a preferred height of 4. The property key is built once in the static initialiser.
 */
package ui;

import synevio.types.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalSeparatorUI;

public class GapSeparatorUI extends MetalSeparatorUI {

  /**
   * Key under which the parent stores the band width; assigned once in the static block.
   */
  private static final String widthKey;

  public GapSeparatorUI() {
  }

  public static ComponentUI createUI( JComponent c ) {
    return new GapSeparatorUI();
  }

  /**
   * The parent is cast to JComponent and the property to Integer without checks, so both must hold
   * for painting to succeed.
   */
  public void paint(Graphics g, JComponent c) {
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
    Dimension s = c.getSize();

    // Extract the property from the parent
    Integer jcWidth  = ( Integer )
                            (( JComponent )c.getParent()).
                              getClientProperty( widthKey );

   // Outside legacy mode a missing property falls back to 16, which makes the band 16 plus
   // leftInset wide.
   if ( !Config.legacyMode ) {
        jcWidth = ( jcWidth == null )
                          ? ( Integer )16
                          : jcWidth;
   }

    // Fill the white background
    g.setColor( Color.white );
    g.fillRect( 0, 0, s.width, s.height );

    // Despite the name, this rectangle is the left band: full separator height and jcWidth plus
    // leftInset wide.
    Rectangle tabTopVerticalLine
                  = new Rectangle( 0, 0, jcWidth + BasicMenuItemUi.leftInset, s.height );
    // The same tint fills the band and then draws a one-pixel line at y=1, starting 15 pixels
    // right of the band and running to the right edge.
    g.setColor( new Color( 238, 238, 230 ) );
    g.fillRect( tabTopVerticalLine.x, tabTopVerticalLine.y,
                tabTopVerticalLine.width, tabTopVerticalLine.height );
    // Top horizontal line
    g.drawLine( tabTopVerticalLine.width + 15, 1, s.width, 1 );
  }

  /**
   * Only the 4-pixel height is meaningful; a width of 0 requests no width of its own.
   */
  public Dimension getPreferredSize( JComponent c ) {
    return new Dimension( 0, 4 );
  }

  static {
    // Each character is XOR-ed with one of five mask values picked by its index modulo 5. The
    // condition !(tpai + 1 > tpa) is simply tpai < length.
    char[] TPA =
        "".toCharArray();
      for ( int tpai = 0,
               tpa = TPA.length;    !( ( tpai + 1 ) > tpa );
            tpai++ ) {
       switch( tpai % 5 ) {
         case 0:  TPA[ tpai ] ^= 0x60; break;
         case 1:  TPA[ tpai ] ^= 0x39; break;
         case 2:  TPA[ tpai ] ^= 0x4B; break;
         case 3:  TPA[ tpai ] ^= 0x2A; break;
         default: TPA[ tpai ] ^= 0x73; break;
       }
      }
      // Interned so that every lookup shares the one key instance.
      widthKey = new String( TPA ).intern();
  }

}
