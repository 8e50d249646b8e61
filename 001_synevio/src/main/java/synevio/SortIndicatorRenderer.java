/*
 * A column-header renderer that paints the header text over a green fill and the frame's icon,
 * adding an up or down triangle when the column is sorted. One instance serves every column:
 * getTableCellRendererComponent stores the text and the sorted model's order for that column, and
 * paintComponent draws from that state. The text is centred but pushed right to clear the arrow,
 * and light gray lines mark the bottom and right edges.
 */
package synevio;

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

public class SortIndicatorRenderer extends JLabel implements TableCellRenderer
{
    private static final long serialVersionUID = 1L;

    final AccountPositionsFrame frame;

    SortedTableModel sortModel;
    /**
     * 1 selects the up arrow and -1 the down arrow; any other value draws no arrow.
     */
    int sortState;

    public SortIndicatorRenderer(AccountPositionsFrame frame, SortedTableModel sortModel)
    {
        this.frame = frame;
        this.sortModel = sortModel;
        sortState = 0;
    }

    Shape upArrow()
    {
        // Upward triangle with its tip at (6, 5) and a 10-pixel base at y 10.
        Polygon polygon = new Polygon();
        polygon.addPoint(6, 5);
        polygon.addPoint(11, 10);
        polygon.addPoint(1, 10);
        return polygon;
    }

    Shape downArrow()
    {
        // Downward triangle with a top edge from x 2 to 10 and its tip at (6, 10).
        Polygon polygon = new Polygon();
        polygon.addPoint(2, 6);
        polygon.addPoint(10, 6);
        polygon.addPoint(6, 10);
        return polygon;
    }

    @Override
    public void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        // LCD text antialiasing is turned on only under Windows.
        if (Utils.isWindowsOS())
          g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        Dimension d = getSize();
        g2.setColor(Color.green);
        g2.fillRect(0, 0, d.width, d.height);
        // The icon is stretched over the whole header, on top of the green fill.
        g2.drawImage(AccountPositionsFrame.icon, 0, 0, getWidth(), getHeight(), null);
        g2.setColor(Color.BLACK);
        Shape s = null;
        if (sortState == 1)
        {
            s = upArrow();
        } else
        if (sortState == -1)
        {
            s = downArrow();
        }
        if (s != null)
        {
            g2.fill(s);
        }
        FontMetrics fm = g.getFontMetrics(getFont());
        Rectangle2D canvBounds = fm.getStringBounds(getText(), g2);
        Rectangle2D r = s != null ? s.getBounds2D() : null;
        // hTextPos is the baseline y and vTextPos the x, whatever their names say: height 20, text
        // height 14 and ascent 11 give (20 - 14) / 2 + 11 - 1 = 13.
        int hTextPos = (d.height - (int)canvBounds.getHeight()) / 2 + fm.getAscent() - 1;
        int vTextPos = (d.width - (int)canvBounds.getWidth()) / 2;
        if (r != null)
        {
            // When an arrow is drawn, the text starts at least at the arrow's width plus 2; the up
            // arrow's bounds are 10 wide, so x ≥ 12.
            vTextPos = (int)Math.max(vTextPos, r.getWidth() + 2D);
        }
        g.drawString(getText(), vTextPos, hTextPos);
        drawHeaderBorder(g, 0, 0, d.width, d.height);
    }

    protected void drawHeaderBorder(Graphics g, int x, int y, int w, int h)
    {
        Color color = g.getColor();
        g.setColor(getHighlightColor());
        g.setColor(Color.LIGHT_GRAY);
        // Lines go on the bottom and right edges only, and the caller's colour is put back
        // afterwards.
        g.drawLine(0, h - 1, w - 1, h - 1);
        g.drawLine(w - 1, 0, w - 1, h - 2);
        g.setColor(color);
    }

    public Color getHighlightColor()
    {
        return getBackground().brighter().brighter();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // The header value must be a String.
        setText((String)value);
        // The view index is converted because users can reorder columns, while sort orders are
        // kept per model column.
        int modelColumn = table.convertColumnIndexToModel(column);
        sortState = sortModel.getSortOrder(modelColumn);
        return this;
    }
}
