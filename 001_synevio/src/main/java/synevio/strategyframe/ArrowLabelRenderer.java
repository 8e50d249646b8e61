/*
 * Paints a table header cell. It fills the cell green, draws the shared row background image over
 * it, and adds a black up or down triangle at the top left when sortDirection is 1 or -1. It then
 * draws the label text centered, pushed right to clear the arrow, and finishes with light gray
 * bottom and right edges. getTableCellRendererComponent only sets the text, so this one label is
 * reused for every cell and painted later through paintComponent. Which rendering hints are set
 * depends on the static StrategyListPanel.initialized flag.
 */
package synevio.strategyframe;

import synevio.SortedTableModel;
import synevio.types.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ArrowLabelRenderer extends JLabel implements TableCellRenderer {
    private static final long serialVersionUID = 1L;



    SortedTableModel  state;
    /**
     * 1 selects the up triangle and -1 the down triangle; any other value, including the 0 set by
     * the constructor, draws no arrow.
     */
    int sortDirection;
    final OrderTablePanel owner;

    public ArrowLabelRenderer(OrderTablePanel view, SortedTableModel model) {
        super();
        this.owner = view;
        this.state = model;
        this.sortDirection = 0;
    }

    /**
     * The points span x 1 to 11 and y 5 to 10, so the arrow is 10 pixels wide and sits in the
     * cell's top-left corner.
     */
    Shape upTriangle() {
        Polygon poly2 = new Polygon();
        poly2.addPoint(6, 5);
        poly2.addPoint(11, 10);
        poly2.addPoint(1, 10);
        return poly2;
    }

    Shape downTriangle() {
        Polygon poly2 = new Polygon();
        poly2.addPoint(2, 6);
        poly2.addPoint(10, 6);
        poly2.addPoint(6, 10);
        return poly2;
    }

    public void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        if (! StrategyListPanel.initialized) {
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
            RenderingHints.VALUE_RENDER_QUALITY);
        if (Utils.isWindowsOS()) {
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        }} else {
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
        }
        Dimension size = this.getSize();
        g2d.setColor(Color.green);
        // The green fill is painted first, so it shows wherever the background image, scaled to
        // the whole cell, is transparent or not yet loaded.
        g2d.fillRect(0, 0, size.width, size.height);

        g2d.drawImage(OrderTablePanel.rowBackground, 0, 0, this.getWidth(), this.getHeight(), null);
        g2d.setColor(Color.BLACK);

        Shape s = null;
        if (this.sortDirection == 1) {
            s = upTriangle();
        } else if (this.sortDirection == -1) {
            s = downTriangle();
        }

        if (s != null) {
            g2d.fill(s);
        }

        FontMetrics fm = g.getFontMetrics(this.getFont());
        Rectangle2D bounds = fm.getStringBounds(this.getText(), g2d);
        Rectangle2D arrowBounds = null;

        if (! StrategyListPanel.initialized) {
        if (s != null) {
            arrowBounds = s.getBounds2D();
        }
        } else {
            arrowBounds = s.getBounds2D();
        }
        int h = (int)bounds.getHeight();
        int w = (int)bounds.getWidth();

        // Example: a 100-wide cell with 40-wide text gives x = 30, and the up arrow's minimum of
        // 12 leaves it there. In a 20-wide cell x would be -10 and is lifted to 12, so the text
        // never overlaps the arrow.
        int x = (size.width - w) / 2;
        if (arrowBounds != null) {
            x = (int) Math.max(x, 2 + arrowBounds.getWidth());
        }
        // drawString takes a baseline, so the centered text box top is moved down by the ascent
        // and then up one pixel.
        int y = (size.height - h) / 2 + fm.getAscent() - 1;

        g.drawString(this.getText(), x, y);
        paintBottomRightEdges(g, 0, 0, size.width, size.height);
    }





    /**
     * x and y are not used: the edges are drawn from the graphics origin to w and h. The caller's
     * color is restored afterwards so later painting is unaffected.
     */
    protected void paintBottomRightEdges(Graphics g, int x, int y, int w, int h) {

        Color origColor;

        // Store the current color for popping later
        origColor = g.getColor();


        // Draw the bottom and right edge lines

        g.setColor(getShadowColor());
        g.setColor(Color.LIGHT_GRAY);
        g.drawLine(0, h - 1, w - 1, h - 1);
        // The right edge stops at h - 2 because the bottom line already covers the corner pixel.
        g.drawLine(w - 1, 0, w - 1, h - 2);

        // Pop the original values
        g.setColor(origColor);
    }





    public Color getShadowColor() {
        return getBackground().brighter().brighter();
    }
    @Override
    public Component getTableCellRendererComponent(JTable table, Object label,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // The cast requires the value to be a String or null; any other type throws
        // ClassCastException.
        this.setText((String) label);
        return this;
    }

}
