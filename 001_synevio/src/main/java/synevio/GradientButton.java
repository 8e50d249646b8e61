/*
 * Button for ParamsListDialog that paints its own face: a vertical white-to-gray gradient over
 * roughly the top half, solid gray below, then its text and the icon chosen from the button model.
 * The constructor turns opaque off so Swing does not fill the background first, and attaches a
 * ScrollActionListener built from this button. That listener can reach the owning dialog through
 * the static getOwner. paintComponent picks the pressed, rollover or normal icon from the model's
 * state.
 */
package synevio;

import synevio.types.Utils;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

class GradientButton extends JButton {
    private static final long serialVersionUID = 1;
    /**
     * The lower color is TradeWindow's shared gray, so this button's base matches that window's
     * background.
     */
    final Color bottomColor = TradeWindow.backgroundGray;
    final ParamsListDialog owner;
    final Color topColor = new Color(255, 255, 255);

    public GradientButton(ParamsListDialog paramsListDialog, ImageIcon imageIcon) {
        super(imageIcon);
        this.owner = paramsListDialog;
        setOpaque(false);
        addActionListener(new ScrollActionListener(this));
    }

    static ParamsListDialog getOwner(GradientButton button) {
        return button.owner;
    }

    @Override // javax.swing.JComponent
    public void paintComponent(Graphics graphics) {
        // AppState.guard is read once so every branch below sees the same value; when it is zero,
        // quality rendering is requested and, on Windows only, LCD subpixel text antialiasing.
        int guard = AppState.guard;
        Graphics2D graphics2D = (Graphics2D) graphics;
        if (guard == 0) {
            graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            if (Utils.isWindowsOS()) {
                graphics2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            }
        } else {
            graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        }
        int width = getWidth();
        int height = getHeight();
        // The split sits two pixels below the middle: for a height of 30, splitY is 17, the
        // gradient covers rows 0 to 16 and the solid fill starts at row 17; that fill's height of
        // 17 runs past the bottom edge, which only fills up to the button's edge.
        int splitY = (height / 2) + 2;
        if (guard == 0) {
            graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            if (Utils.isWindowsOS()) {
                graphics2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            }
        } else {
            graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        }
        // Both gradient points share the same x, so the color changes only vertically; the
        // gradient is non-cyclic, so anything below splitY keeps the bottom color.
        graphics2D.setPaint(new GradientPaint((float) width, 0.0f, this.topColor, (float) width, (float) splitY, this.bottomColor, false));
        graphics2D.fillRect(0, 0, width, splitY);
        graphics2D.setColor(this.bottomColor);
        graphics2D.fillRect(0, splitY, width, splitY);
        FontMetrics fontMetrics = graphics2D.getFontMetrics(getFont());
        Rectangle2D stringBounds = fontMetrics.getStringBounds(getText(), graphics2D);
        int ascent = fontMetrics.getAscent();
        // drawString takes a baseline, so the ascent is added to the top offset that centers the
        // text box: height 30, text height 16 and ascent 12 give a baseline at 7 + 12 = 19.
        int textY = (int) (((height - stringBounds.getHeight()) / 2.0) + ascent);
        int horizontalAlignment = getHorizontalAlignment();
        int textX;
        if (guard != 0) {
            textX = horizontalAlignment - 2;
        } else if (horizontalAlignment == SwingConstants.CENTER) {
            textX = ((int) (width - stringBounds.getWidth())) / 2;
        } else if (horizontalAlignment == SwingConstants.LEFT) {
            textX = 2;
        } else {
            textX = ((int) (width - stringBounds.getWidth())) - 4;
        }
        graphics2D.setColor(getForeground());
        graphics2D.drawString(getText(), textX, textY);
        ButtonModel model = getModel();
        Icon icon;
        // A pressed button paints the pressed icon and returns; otherwise the same variable is
        // reused to hold the rollover state, choosing between the rollover and the normal icon.
        boolean isPressed = model.isPressed();
        if (guard == 0) {
            if (isPressed) {
                icon = getPressedIcon();
                double pressedIconY = (double) ((getHeight() - icon.getIconHeight()) / 2);
                icon.paintIcon(this, graphics2D, (int) (((double) ((getWidth() - icon.getIconHeight()) / 2)) + 1.0d), (int) pressedIconY);
                return;
            }
            isPressed = model.isRollover();
        }
        if (isPressed) {
            icon = getRolloverIcon();
        } else {
            icon = getIcon();
        }
        // The icon is centered vertically with integer halving of the free height, so an odd
        // leftover puts it one pixel higher.
        double iconY = (double) ((getHeight() - icon.getIconHeight()) / 2);
        icon.paintIcon(this, graphics2D, (int) (((double) ((getWidth() - icon.getIconHeight()) / 2)) + 1.0d), (int) iconY);
    }
}
