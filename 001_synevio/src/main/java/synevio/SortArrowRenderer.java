/*
 * Table header renderer that draws the column title with an arrow for the sort direction. For each
 * header cell, getTableCellRendererComponent stores the title and asks the SortedTableModel for
 * the sort order of that cell's model column. paintComponent then fills the cell green, draws
 * PositionsFrame.frameIcon stretched over it, and adds the arrow, the text and light grey edge
 * lines. One instance serves every header cell, so sortState holds only the order of the cell
 * being rendered.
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

public class SortArrowRenderer
	extends JLabel
	implements TableCellRenderer
{
	private static final long serialVersionUID = 1L;

	SortedTableModel sortModel;
	/**
	 * With AppState.value zero, 1 draws the up arrow and -1 the down arrow, and any other value
	 * draws no arrow.
	 */
	int sortState;
	
	final PositionsFrame owner;

	public SortArrowRenderer(PositionsFrame alertWindow, SortedTableModel sortmodel) {
		owner = alertWindow;
		sortModel = sortmodel;
		sortState = 0;
	}

	/**
	 * Triangles in fixed cell coordinates near the left edge; the up arrow spans x 1 to 11 and y 5
	 * to 10.
	 */
	Shape upArrow() {
		Polygon arrow = new Polygon();
		arrow.addPoint(6, 5);
		arrow.addPoint(11, 10);
		arrow.addPoint(1, 10);
		return arrow;
	}

	Shape downArrow() {
		Polygon arrow = new Polygon();
		arrow.addPoint(2, 6);
		arrow.addPoint(10, 6);
		arrow.addPoint(6, 10);
		return arrow;
	}

	@Override
	public void paintComponent(Graphics og) {
		int l0 = AppState.value;
		Graphics2D g = (Graphics2D)og;
		if(l0==0) {
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		if (Utils.isWindowsOS()) {
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		}
		} else {
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		}

		Dimension size = getSize();

		g.setColor(Color.GREEN);
		g.fillRect(0, 0, size.width, size.height);

		// The image is scaled to the full cell size and drawn over the green fill.
		g.drawImage(PositionsFrame.frameIcon, 0, 0, this.getWidth(), this.getHeight(), null);

		g.setColor(Color.BLACK);
		Shape arrow = null;
		if(l0==0) {
		if (sortState == 1)
			arrow = upArrow();
		else if (sortState == -1)
			arrow = downArrow();
		} else {
		if (sortState == 1)
			arrow = downArrow();
		}
		if (arrow != null)
			g.fill(arrow);

		Rectangle2D r;

		FontMetrics fm = og.getFontMetrics(getFont());

		r = fm.getStringBounds(getText(), g);
		Rectangle2D _arrowBounds = null;
		if(l0==0) {
		if (arrow != null) {
			_arrowBounds = arrow.getBounds2D();
		}
		} else {
			_arrowBounds = arrow.getBounds2D();
		}
		final Rectangle2D arrowBounds = _arrowBounds;

		int fontHeight = (int)r.getHeight();
		int textWidth = (int)r.getWidth();
		// Text is centered but pushed right to clear the arrow. In a 100-pixel cell with 90-pixel
		// text, xpos starts at 5; the up arrow's width of 10 raises it to 12.
		int xpos = (size.width - textWidth) / 2;
		if (arrowBounds != null) {
			xpos = (int)Math.max(xpos, arrowBounds.getWidth() + 2);
		}
		// drawString places text by its baseline, so the centered text box is shifted down by the
		// ascent and then lifted one pixel.
		int ypos = (size.height - fontHeight) / 2 + fm.getAscent() - 1;
		og.drawString(getText(), xpos, ypos);

		paintGridLines(og, 0, 0, size.width, size.height);
	}

	protected void paintGridLines(Graphics g, int x, int y, int width, int height) {
		Color ucolor = g.getColor();
		int w = width;
		int h = height;

		g.setColor(getHeaderColor());
		g.setColor(Color.LIGHT_GRAY);
		// Lines at h-1 and w-1 lie inside the cell, so neighbouring header cells form a continuous
		// grid.
		g.drawLine(0, h-1, w-1, h-1);
		g.drawLine(w-1, 0, w-1, h-2);

		g.setColor(ucolor);
	}

	public Color getHeaderColor() {
		Color c = getBackground();
		return c.brighter().brighter();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The cast requires the header value to be a String or null.
		this.setText((String)value);
		// The view index is converted to a model index so the sort order stays with its column
		// after columns are dragged.
		int col = table.convertColumnIndexToModel(column);
		sortState = sortModel.getSortOrder(col);
		return this;
	}

}
