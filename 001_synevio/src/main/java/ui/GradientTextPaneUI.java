/*
 * Paints a ColorTextPane with a vertical gradient behind its text. update goes straight to
 * paintLocked, which sets rendering hints. Outside legacy mode, paintLocked holds the document's
 * read lock around paintSafely so the text model cannot change during the paint. paintBackground,
 * which the base text UI calls while painting, draws the gradient. The pane and its colour fields
 * come from the cast in installUI, so installUI has to run before any painting.
 */
package ui;

import synevio.ColorTextPane;
import synevio.types.Utils;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextPaneUI;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

public class GradientTextPaneUI extends BasicTextPaneUI {

/**********
 * The GradientTextPaneUI paints a gradient, then the text.
**********/

  ColorTextPane tp;

  public static ComponentUI createUI( JComponent c ) {
    return new GradientTextPaneUI();
  }

  /**
   * Caches the component as a ColorTextPane; any other component type fails this cast.
   */
  public void installUI( JComponent component ) {
    super.installUI( component );
    tp = ( ColorTextPane )component;
  }

  /**
   * Paints through paintLocked instead of the inherited update path.
   */
  public void update( Graphics g, JComponent c ) {
    paintLocked(g);
  }

  public void paintLocked( Graphics g ) {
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
      Document doc = tp.getDocument();

      // The read lock is taken only for an AbstractDocument. The finally block releases it even if
      // paintSafely throws, so writers are never left blocked.
      if ( !Config.legacyMode ) {
           if ( doc instanceof AbstractDocument ) {
              ( ( AbstractDocument )doc ).readLock();
           }
           try
           {
             paintSafely( g );
           } finally {
             if ( doc instanceof AbstractDocument ) {
                 ( ( AbstractDocument )doc ).readUnlock();
             }
           }
      }
      else {
            ( ( AbstractDocument )doc ).readUnlock();
      }
  }

  /**
   * In compact mode the gradient runs from brightYellow at the top to beige at half height plus 2,
   * with beige below that. Otherwise the gradient spans the whole height from whiteColor2 to
   * greyColor. For example, a height of 100 in compact mode gives gmid 52.
   */
  protected void paintBackground( Graphics g ) {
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
     Graphics2D  g2d  = null;
     GradientPaint gp = null;
     int       width  = tp.getWidth();
     int       height = tp.getHeight();
     int       gmid   = height / 2 + 2;
     Color grey2      = tp.greyColor;

    if ( tp.compactMode ) {
     gp = new GradientPaint( width, 0.0F,
                             tp.brightYellow, width, gmid, tp.beige, false );
     grey2 = tp.beige;
    } else {
     gp     = new GradientPaint( width, 0.0F,
                                 tp.whiteColor2, width, gmid, tp.greyColor, false );
     gmid   = height;
     gp     = new GradientPaint( width, 0.0F,
                                 tp.whiteColor2, width, height, tp.greyColor, false );
     grey2  = tp.greyColor;
    }

    if ( !Config.legacyMode ) {
         g2d = ( Graphics2D ) g;
         g2d.setPaint( gp );
    }
    else {
         g2d = ( Graphics2D ) g;
         g2d.setPaint( gp );
    }
    // Both gradient points share x, so the colour changes only vertically. Because the gradient is
    // not cyclic, the colour stays fixed past gmid.
    g2d.fillRect( 0, 0, width, gmid );
    // Fill in the rest with the end color of the gradient
    if ( !Config.legacyMode ) {
         // A null end colour leaves the area below gmid unpainted.
         if ( grey2 == null ) {
            return;
         }
         g2d.setColor( grey2 );
    }
    // Height gmid is at least half the pane, so this reaches the bottom. With height 100 in
    // compact mode it covers rows 52 to 103, and the clip drops the overflow. In full-height mode
    // gmid equals the height, so this rectangle lies below the visible area.
    g2d.fillRect( 0, gmid, width, gmid );
  }

}
