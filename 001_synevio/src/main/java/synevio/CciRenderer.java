/*
 * Paints a horizontal value bar with a text label. The part up to filledWidth gets a vertical
 * gradient from fillColor to accentColor. The rest gets a gradient from white to backgroundGray.
 * setValues keeps the total that valueText later returns, and paintComponent asks for that text on
 * every repaint. The label is drawn twice: once in white over the whole bar, then in the
 * foreground colour clipped to the unfilled part, so it reads on either background. With vertical
 * set and guard 0, the gradients cover only the upper band and a solid colour fills the band
 * below.
 */
package synevio;

import synevio.types.Utils;
import zenvolio.fast.AppContext2;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

public class CciRenderer extends GradientBarLabel
{
    private static final long serialVersionUID = 1L;
    /**
     * Total from the last setValues call; valueText shows it whenever value is non-zero.
     */
    int total2;
    /**
     * Added to total2 in valueText; when positive, paintComponent outlines the bar in blue.
     */
    int offset;
    
    @Override
    public void setValues(final int total, final int value, final int offset, final boolean flag) {
        super.setValues(total, value, offset, flag);
        this.total2 = total;
        this.offset = 0;
    }
    
    @Override
    String valueText() {
        if (ParamsInternalFrame.guard != 0) {
            return Integer.toString(this.value);
        }
        return ((this.value != 0) ? Integer.toString(this.total2 + this.offset) : "");
    }
    
    Font getDisplayFont() {
        return AppContext2.current().defaultFont;
    }
    
    @Override
    public void paintComponent(final Graphics graphics) {
        // The font is reapplied on each paint, so the label follows the context's current default
        // font.
        this.setFont(this.getDisplayFont());
        final Graphics2D graphics2D = (Graphics2D)graphics;
        graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        // LCD subpixel text antialiasing is requested only on Windows.
        if (ParamsInternalFrame.guard == 0 && Utils.isWindowsOS()) {
            graphics2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        }
        final Insets insets = this.getInsets();
        // Inner width and height inside the insets; nothing is painted when this area is empty.
        final int n = this.getWidth() - (insets.right + insets.left);
        final int n2 = this.getHeight() - (insets.top + insets.bottom);
         if (n > 0) {
             if (ParamsInternalFrame.guard != 0 || n2 > 0) {
                final Rectangle clipBounds = graphics2D.getClipBounds();
                int filledWidth = this.filledWidth();
                final int width = this.getWidth();
                final int height = this.getHeight();
                // Gradient height: the full height, or height/2 + 2 when vertical. For example,
                // height 20 gives 12, and the solid band below then starts at y 12.
                int n3 = (ParamsInternalFrame.guard != 0) ? (this.vertical ? 1 : 0) : (this.vertical ? (height / 2 + 2) : height);
                 // Without a fill colour, filledWidth becomes 0, so the background gradient below
                 // covers the whole width.
                 if (this.fillColor != null && (ParamsInternalFrame.guard != 0 || this.accentColor != null)) {
                    graphics2D.setPaint(new GradientPaint(0.0f, 0.0f, this.fillColor, 0.0f, n3, this.accentColor, false));
                    graphics2D.fillRect(0, 0, filledWidth, n3);
                     if (ParamsInternalFrame.guard == 0 && this.vertical) {
                        graphics.setColor(this.accentColor);
                        graphics2D.fillRect(0, n3, filledWidth, n3);
                    }
                }
                else {
                    filledWidth = 0;
                }
                final String valueText = this.valueText();
                final FontMetrics fontMetrics = graphics2D.getFontMetrics(this.getFont());
                final Rectangle2D stringBounds = fontMetrics.getStringBounds(valueText, graphics2D);
                final int ascent = fontMetrics.getAscent();
                graphics2D.setColor(Color.white);
                final int horizontalAlignment = this.getHorizontalAlignment();
                int n4;
                 if (ParamsInternalFrame.guard == 0) {
                    if (horizontalAlignment == 0) {
                        // Centred text starts at (width - text width) / 2. For example, width 100
                        // and text width 30 give x 35.
                        n4 = (int)(this.getSize().width - stringBounds.getWidth()) / 2;
                         if (ParamsInternalFrame.guard != 0) {
                            n4 = (int)(this.getSize().width - stringBounds.getWidth()) - 4;
                        }
                    }
                    else {
                        // Any other alignment places the text right-aligned, 4 pixels from the
                        // right edge.
                        n4 = (int)(this.getSize().width - stringBounds.getWidth()) - 4;
                    }
                }
                else {
                    n4 = horizontalAlignment;
                }
                // Baseline is the top of the vertically centred text box plus the ascent. For
                // example, height 20, text height 14 and ascent 11 give (20 - 14) / 2 + 11 = 14.
                final int n5 = (int)((this.getSize().height - stringBounds.getHeight()) / 2.0 + ascent);
                 if (this.showText) {
                    // This white pass is drawn before the unfilled part is painted, so it survives
                    // only over the filled part.
                    graphics2D.drawString(valueText, n4, n5);
                }
                // The background gradient paints over the white text in the unfilled area; the
                // foreground pass below redraws the text there.
                graphics2D.setPaint(new GradientPaint((float)width, 0.0f, Color.WHITE, width, n3, TradeWindow.backgroundGray, false));
                graphics2D.fillRect(filledWidth, 0, width - filledWidth, n3);
                if (ParamsInternalFrame.guard == 0 && this.vertical) {
                    graphics2D.setColor(TradeWindow.backgroundGray);
                    graphics2D.fillRect(filledWidth, n3, width - filledWidth, n3);
                }
                if (ParamsInternalFrame.guard == 0) {
                    // The clip limits the foreground pass to the unfilled part, so the white text
                    // over the fill is not overwritten.
                    graphics2D.clipRect(filledWidth, 0, this.getWidth() - filledWidth, this.getHeight());
                }
                if (ParamsInternalFrame.guard != 0 ? this.vertical : this.showText) {
                    graphics2D.setColor(this.getForeground());
                    graphics2D.drawString(valueText, n4, n5);
                }
                // Restores the caller's clip before the icon and outline are drawn, so they are
                // not cut to the unfilled area.
                graphics2D.setClip(clipBounds);
                final Icon icon = this.getIcon();
                 if (icon != null && ParamsInternalFrame.guard == 0) {
                    // The icon is drawn only when the width leaves room for both icon and text. It
                    // is centred vertically and placed in a 10-pixel slot at the left, at x 1 or
                    // more; a 6-pixel icon gets (10 - 6) / 2 + 1 = 3.
                    if (width - icon.getIconWidth() - stringBounds.getWidth() > 0.0) {
                        final double n6 = (height - icon.getIconHeight()) / 2;
                        double n7 = (10 - icon.getIconWidth()) / 2 + 1;
                         if (n7 <= 0.0) {
                            n7 = 1.0;
                        }
                        icon.paintIcon(this, graphics, (int)n7, (int)n6);
                    }
                }
                 if (this.offset > 0) {
                    graphics2D.setColor(Color.blue);
                    // The outline is inset by one pixel so its right and bottom edges fall inside
                    // the component.
                    graphics2D.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
                }
            }
        }
    }
}
