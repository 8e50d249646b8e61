/*
 * Split-pane divider that paints its own background and supplies the two one-touch expand buttons
 * as DividerButton and DividerButton2. It exposes fixed sizes and the protected divider fields
 * through package-level getters, which OneTouchLayout reads when it places the buttons.
 */
package ui;

import synevio.types.Utils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

class OneTouchDivider extends BasicSplitPaneDivider {
    private int inset;
    private Color background;

    OneTouchDivider(BasicSplitPaneUI ui) {
        super(ui);
    }

    @Override
    public void paint(Graphics g) {
        boolean flag = MarginButton.disabled;
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        if (!flag) {
            // LCD subpixel text antialiasing is requested only on Windows; the rendering-quality
            // hint above applies everywhere.
            if (Utils.isWindowsOS()) {
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            }
            g.setColor(this.background);
        }

        // Only the clip rectangle is filled, so a partial repaint covers just the damaged area.
        // The fill happens before super.paint, so the buttons are drawn over it.
        Rectangle clipBounds = g.getClipBounds();
        Insets g_margin = getInsets();
        g.fillRect(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);
        Dimension dimension_size = this.getSize();
        dimension_size.width -= this.inset * 2;
        dimension_size.height -= this.inset * 2;
        int dim_excess_x = this.inset;
        int dim_excess_y = this.inset;

        if (!flag) {
            if (g_margin != null) {
                dimension_size.width -= g_margin.left + g_margin.right;
                dimension_size.height -= g_margin.top + g_margin.bottom;
                dim_excess_x += g_margin.left;
                dim_excess_y += g_margin.top;
            }
            super.paint(g);
        }

    }

    @Override
    protected JButton createLeftOneTouchButton() {
        // The button will not take focus on click, keeps the default arrow cursor instead of the
        // divider's resize cursor, and draws no border or focus ring; the right button gets the
        // same settings.
        JButton b = new DividerButton(this);
        b.setRequestFocusEnabled(false);
        b.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        b.setFocusPainted(false);
        b.setBorderPainted(false);
        return b;
    }

    @Override
    protected JButton createRightOneTouchButton() {
        JButton b = new DividerButton2(this);
        b.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        b.setFocusPainted(false);
        b.setBorderPainted(false);
        b.setRequestFocusEnabled(false);
        return b;
    }

    /**
     * OneTouchLayout uses this as the largest button thickness and as the step between the two
     * buttons.
     */
    int getOneTouchSize() {
        return 6;
    }

    /**
     * Offset of the first button from the start of the divider in OneTouchLayout.
     */
    int getDividerBorder() {
        return 2;
    }

    int getDividerOrientation() {
        return this.orientation;
    }

    JSplitPane getSplitPane() {
        return this.splitPane;
    }

    JButton getLeftButton() {
        return leftButton;
    }

    JButton getRightButton() {
        return rightButton;
    }
}
