/*
 * Paints a table header cell in layers: a green fill, then AlertWindow.alertImage stretched over
 * it, then an optional sort arrow at the left, the centered header text, and a light-gray right
 * and bottom border. getTableCellRendererComponent copies the header text and reads the model
 * column's sort order from columnModel into sortState. paintComponent draws an up arrow when that
 * value is 1, a down arrow when it is -1, and no arrow otherwise. The constructor gives column 0
 * sort key -1 and sets a matching sortState.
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

public class SortIndicatorRenderer2 extends JLabel implements
		TableCellRenderer {
	private static final long serialVersionUID = 1L;

	final AlertWindow table;

	SortedTableModel columnModel;

	// 1 shows the up arrow, -1 the down arrow
	int sortState;

	public SortIndicatorRenderer2(AlertWindow table, SortedTableModel columnModel) {
		super();
		this.table = table;
		this.columnModel = columnModel;
		
		columnModel.setSortKey(0, -1);
		sortState = -1;
	}

	/**
	 * Triangle with its apex at (6,5) and its base from (1,10) to (11,10), 10 pixels wide.
	 */
	Shape upArrow() {
		Polygon polygon;
		polygon = new Polygon();
		polygon.addPoint(6, 5);
		polygon.addPoint(11, 10);
		polygon.addPoint(1, 10);

		return polygon;
	}

	/**
	 * Inverted triangle from (2,6) to (10,6) with its point at (6,10), 8 pixels wide.
	 */
	Shape downArrow() {
		Polygon polygon;
		polygon = new Polygon();
		polygon.addPoint(2, 6);
		polygon.addPoint(10, 6);
		polygon.addPoint(6, 10);

		return polygon;
	}

	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		if (AppState.guard == 0) {
			g2.setRenderingHint(RenderingHints.KEY_RENDERING,
					RenderingHints.VALUE_RENDER_QUALITY);
			if (Utils.isWindowsOS())
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
						RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		} else
			g2.setRenderingHint(RenderingHints.KEY_RENDERING,
					RenderingHints.VALUE_RENDER_QUALITY);
		Dimension size = getSize();
		g2.setColor(Color.green);
		g2.fillRect(0, 0, size.width, size.height);
		g2.drawImage(AlertWindow.alertImage, 0, 0, this.getWidth(),
				this.getHeight(), null);

		Shape shape = null;
		// With a nonzero guard the up arrow is never chosen, and sortState 1 draws the down arrow
		// instead.
		if (AppState.guard == 0 ? sortState == 1 : false)
			shape = upArrow();
		else if (AppState.guard == 0 ? sortState == -1 : sortState == 1)
			shape = downArrow();

		g2.setColor(Color.BLACK);

		if (shape != null)
			g2.fill(shape);

		FontMetrics fontMetrics = g.getFontMetrics(getFont());
		Rectangle2D stringBounds = fontMetrics.getStringBounds(
				getText(), g2);

		Rectangle2D arrowBounds = null;
		if (AppState.guard != 0)
			arrowBounds = shape.getBounds2D();
		else if (shape != null)
			arrowBounds = shape.getBounds2D();

		int textHeight = (int) stringBounds.getHeight();
		int textWidth = (int) stringBounds.getWidth();
		// The text is centered but kept clear of the arrow: 40-pixel text in a 50-pixel cell
		// starts at 5, which the up arrow (width 10) raises to 12.
		int textX = (size.width - textWidth) / 2;

		if (arrowBounds != null)
			textX = (int) Math.max(textX, arrowBounds.getWidth() + 2);

		// Centers vertically using the string height and the ascent, lifted by one pixel.
		int textY = (size.height - textHeight) / 2
				+ fontMetrics.getAscent() - 1;
		g.drawString(getText(), textX, textY);
		drawBorder(g, 0, 0, size.width, size.height);
	}

	protected void drawBorder(Graphics g, int x, int y, int width, int height) {
		Color savedColor = g.getColor();

		int h = height;
		int w = width;

		g.setColor(getShadedBackground());

		// Lines along the bottom and right edges only, so adjacent header cells share single
		// separators.
		g.setColor(Color.LIGHT_GRAY);
		g.drawLine(0, h - 1, w - 1, h - 1);
		g.drawLine(w - 1, 0, w - 1, h - 2);

		g.setColor(savedColor);
	}

	public Color getShadedBackground() {
		return getBackground().brighter().brighter();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		// Header values must be Strings for this cast.
		this.setText((String) value);

		// Converted to the model index, so the sort order follows the column after the user
		// reorders columns.
		column = table.convertColumnIndexToModel(column);

		sortState = columnModel.getSortOrder(column);
		return this;
	}
}
