/*
 * Borderless splash window owned by a frame. It shows either an image or a line of orange text on
 * a blue-violet fill. addNotify measures the text once the native peer exists, sizes the window
 * and centers it on the owner or the screen. paint draws using those measurements. close hides and
 * disposes the window.
 */
package zenvolio.fast;

import synevio.types.Utils;
import synevio.utils.ScreenUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JWindow;

public class SplashWindow extends JWindow
{

    private static final long serialVersionUID = 1L;
    String text;
    Font font;
    /**
     * Filled in addNotify from the font metrics and read by paint to center the text.
     */
    Dimension textSize;
    int ascent;
    Color background;
    JFrame owner;
    ImageIcon icon;

    public SplashWindow(JFrame owner, String text, ImageIcon icon)
    {
        super(owner);
        this.owner = owner;
        this.icon = icon;
        this.text = text;
        font = AppContext2.getInstance().getFont(16);
        textSize = new Dimension(0, 0);
        background = new Color(128, 135, 214);
    }

    @Override
    public void addNotify()
    {
        boolean enabled = ParamsInd.sEnabled;
        // getGraphics returns a usable context only after the peer exists, so measuring must
        // follow super.addNotify.
        super.addNotify();
        Graphics2D graphics2d = (Graphics2D)getGraphics();
        FontMetrics fontMetrics = graphics2d.getFontMetrics(font);
        Rectangle2D stringBounds = fontMetrics.getStringBounds(text, graphics2d);
        ascent = fontMetrics.getAscent();
        textSize.setSize(stringBounds.getWidth(), stringBounds.getHeight());
        SplashWindow target = this;
        if (!enabled)
        {
            if (target.icon != null)
            {
                // The window is the icon plus a 2-pixel margin on each side, e.g. a 100x50 icon
                // gives a 104x54 window.
                int width = icon.getIconWidth() + 4;
                int height = icon.getIconHeight() + 4;
                setSize(new Dimension(width, height));
                if (!enabled)
                {
                    computeLocation(this, owner);
                    return;
                }
            }
            target = this;
        }
        // Without an icon the window is a fixed 300x64 box sized for the text.
        target.setSize(new Dimension(300, 64));
        computeLocation(this, owner);
    }

    @Override
    public void paint(Graphics graphics)
    {
        boolean enabled = ParamsInd.sEnabled;
        Graphics2D graphics2d = (Graphics2D)graphics;
        graphics2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        int windowsOS = Utils.isWindowsOS() ? 1 : 0;
        if (!enabled)
        {
            if (windowsOS != 0)
            {
                // LCD subpixel text antialiasing is requested only on Windows.
                graphics2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            }
            super.paint(graphics);
            graphics2d.setColor(background);
            graphics2d.fillRect(0, 0, getSize().width, getSize().height);
            graphics2d.setColor(Color.ORANGE);
            graphics2d.setFont(font);
            // windowsOS is reused to hold the text x; e.g. a 300-wide window and 120-wide text
            // give x = 90.
            windowsOS = (getSize().width - textSize.width) / 2;
        }
        int x = windowsOS;
        // Centers the text box vertically, then adds the ascent to reach the baseline: height 64,
        // text height 20 and ascent 15 give y = 22 + 15 = 37.
        int y = (getSize().height - textSize.height) / 2 + ascent;
        graphics2d.drawString(text, x, y);
        graphics2d.setColor(Color.GRAY);
        Graphics2D target = graphics2d;
        if (!enabled)
        {
            target.draw3DRect(0, 0, getSize().width - 1, getSize().height - 1, true);
            if (icon == null)
            {
                return;
            }
            target = graphics2d;
        }
        // The image is stretched to the window minus the 2-pixel margin and is drawn after the
        // text, so it covers it.
        target.drawImage(icon.getImage(), 2, 2, getWidth() - 4, getHeight() - 4, this);
    }

    public void close()
    {
        setVisible(false);
        dispose();
    }

    /**
     * Centers component on relativeTo when that is non-null and visible, otherwise on the
     * component's own screen. It resets to 0 a coordinate lying outside the virtual desktop, then
     * shifts the window back so its right and bottom edges do not pass the screen's edge. It sets
     * the location itself and also returns it.
     */
    private Point computeLocation(Component component, Component relativeTo)
    {
        boolean enabled = ParamsInd.sEnabled;
        Rectangle screenBounds = component.getGraphicsConfiguration().getBounds();
        Rectangle virtualBounds = ScreenUtils.Instance.getVirtualBounds();
        Component reference = relativeTo;
        Rectangle area;
        pickArea:
        {
            if (!enabled)
            {
                if (reference == null)
                {
                    area = screenBounds;
                    break pickArea;
                }
                reference = relativeTo;
            }
            if (!enabled)
            {
                if (!reference.isVisible())
                {
                    area = screenBounds;
                    break pickArea;
                }
                reference = relativeTo;
            }
            area = reference.getBounds();
            if (enabled)
            {
                area = screenBounds;
            }
        }
        Dimension size = component.getSize();
        Rectangle frame = new Rectangle();
        frame.setSize(size);
        // E.g. a 1920x1080 area at the origin and a 300x64 window give x = 810 and y = 508.
        int x = (int)(area.getX() + area.getWidth() / 2.0 - size.getWidth() / 2.0);
        int y = (int)(area.getY() + area.getHeight() / 2.0 - size.getHeight() / 2.0);
        int candidate = x;
        int check;
        checkBounds:
        {
            int value;
            int limit;
            double edge;
            double maxX;
            checkX:
            {
                if (!enabled)
                {
                    // An x left of the virtual desktop or past its right edge is reset to 0 rather
                    // than clamped.
                    if (candidate >= virtualBounds.x)
                    {
                        value = x;
                        limit = virtualBounds.x + virtualBounds.width;
                        if (enabled)
                        {
                            break checkX;
                        }
                        if (value > limit)
                        {
                            candidate = 0;
                            x = candidate;
                        }
                    } else
                    {
                        candidate = 0;
                        x = candidate;
                    }
                } else
                {
                    x = candidate;
                }
                value = y;
                if (enabled)
                {
                    y = value;
                    edge = x + frame.getWidth();
                    maxX = screenBounds.getMaxX();
                    // check is 1, 0 or -1 as the window's right edge is past, on or before the
                    // screen's right edge.
                    check = edge > maxX ? 1 : edge == maxX ? 0 : -1;
                    break checkBounds;
                }
                limit = virtualBounds.y;
            }
            if (value >= limit)
            {
                check = y;
                if (!enabled)
                {
                    if (check > virtualBounds.y + virtualBounds.height)
                    {
                        value = 0;
                        y = value;
                    }
                    edge = x + frame.getWidth();
                    maxX = screenBounds.getMaxX();
                    check = edge > maxX ? 1 : edge == maxX ? 0 : -1;
                }
            } else
            {
                value = 0;
                y = value;
                edge = x + frame.getWidth();
                maxX = screenBounds.getMaxX();
                check = edge > maxX ? 1 : edge == maxX ? 0 : -1;
            }
        }
        if (!enabled)
        {
            if (check > 0)
            {
                // Pulls the window left so its right edge meets the screen edge, e.g. x 1800 with
                // width 300 on a 1920-wide screen becomes 1620.
                x = (int)(screenBounds.getMaxX() - frame.getWidth());
            }
            double edge = y + frame.getHeight();
            double maxY = screenBounds.getMaxY();
            check = edge > maxY ? 1 : edge == maxY ? 0 : -1;
        }
        if (!enabled)
        {
            if (check > 0)
            {
                // Likewise the bottom edge is pulled up to the screen's bottom edge.
                check = (int)(screenBounds.getMaxY() - frame.getHeight());
                y = check;
            }
        } else
        {
            y = check;
        }
        component.setLocation(x, y);
        return new Point(x, y);
    }

}
