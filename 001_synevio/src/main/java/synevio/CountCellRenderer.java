/*
 * Renders OrderBookTally cells by returning itself after storing the tally in cellData; any other
 * value gets the shared plain defaultRenderer. Because one instance serves every tally cell,
 * cellData holds whichever tally was handed over last before painting. paintComponent splits the
 * cell width evenly among the non-zero counts and draws one raised block per count, in the order
 * limit, stop, stop-limit, market, each with the absolute count centred in it. A cell with no
 * non-zero count is painted as an ordinary label.
 */
package synevio;

import synevio.types.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import zenvolio.fast.AppContext2;

/**
 * Table cell renderer that displays a smart view of OrderBookTally objects.
 */
public class CountCellRenderer extends GradientLabel2 implements TableCellRenderer {
    
	OrderBookTally cellData = null;
	GradientLabel2 defaultRenderer = new GradientLabel2();

	@Override
	public Component getTableCellRendererComponent(
			JTable table, 
			Object value,
			boolean isSelected,
			boolean hasFocus, 
			int row, 
			int col) {
		if (!(value instanceof OrderBookTally)) {
			return defaultRenderer;
		}
		assert(value instanceof OrderBookTally);
		cellData = (OrderBookTally)value;
		return CountCellRenderer.this;
	}

	@Override
	public void paintComponent(Graphics g) {
		// With no non-zero count, execution skips to super.paintComponent and the label paints
		// normally.
		if (cellData.countNonZero() != 0) {
			Graphics2D g2d = (Graphics2D)g;
			g2d.setRenderingHint(RenderingHints.KEY_RENDERING, 
			    RenderingHints.VALUE_RENDER_QUALITY);
			if (Utils.isWindowsOS())
				g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, 
					RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);

			Font font = AppContext2.getInstance().getFont(11);
			g.setFont(font);

			FontMetrics metrics = g.getFontMetrics(font);
			int cellsOccupied = cellData.countNonZero();
			
			Rectangle rect = new Rectangle(0, 0, getWidth(), getHeight());
			// Integer division sets each block's width: width 90 with 3 non-zero counts gives 30
			// px each; width 100 gives 33 px each, leaving 1 px at the right edge unfilled.
			rect.width /= cellsOccupied;
			// Limit order count
			if (cellData.limitCount != 0) {
				Color color;
				// The fill colour shows the sign, blue for positive and red for negative, but
				// hasLimit replaces it with light gray.
				if (cellData.limitCount.intValue() > 0)
					color = NumberLabel.colorBlue;
				else
					color = NumberLabel.colorRed;
				// Grayed or not
				if (cellData.hasLimit)
					color = Color.LIGHT_GRAY;
				else
					g.setFont(font);
				g.setColor(color); 
				g.fill3DRect(rect.x, rect.y, rect.width, rect.height, true);
				// Int or empty
				String shares = cellData.limitCount == 0 ? "" : Integer.toString(Math.abs(cellData.limitCount.intValue()));
				Rectangle2D bounds = metrics.getStringBounds(shares, g);
				// No rect.x offset is added because the limit block is always drawn first, when
				// rect.x is still 0.
				int x = (int)((rect.getWidth() - bounds.getWidth()) / 2);
				// Vertical baseline example: height 20, text height 14, ascent 11, descent 3 gives
				// 13 + 5 - 1 = 17.
				int y = (int)(rect.getHeight() - bounds.getHeight()/2) + metrics.getAscent()/2 - metrics.getDescent()/2;
				g.setColor(Color.WHITE);
				g.drawString(shares, x, y);
				// Moving rect.x right by one block width places each later block in the next slot.
				rect.x += rect.width;
			}
			// Stop order count
			if (cellData.stopCount != 0) {
				Color color = NumberLabel.colorYellow;
				// When hasStop is set, the font comes from AppContext2.getFont(2, 11) instead of
				// the plain size-11 font.
				if (cellData.hasStop) // Bolded or not
					g.setFont(AppContext2.getInstance().getFont(2, 11));
				else
					g.setFont(font);
				g.setColor(color); 
				g.fill3DRect(rect.x, rect.y, rect.width, rect.height, true);
				// Int or empty
				String shares = cellData.stopCount == 0 ? "" : Integer.toString(Math.abs(cellData.stopCount.intValue()));
				Rectangle2D bounds = metrics.getStringBounds(shares, g);
				// Adding rect.x centres the text inside this block's own slot and not from the
				// cell's left edge.
				int x = (int)((rect.getWidth() - bounds.getWidth()) / 2) + rect.x;
				int y = (int)(rect.getHeight() - bounds.getHeight()/2) + metrics.getAscent()/2 - metrics.getDescent()/2;
				// Stop blocks are always yellow, so the sign is shown by the text colour, blue or
				// red, and not by the fill.
				g.setColor(cellData.stopCount.intValue() > 0 ? NumberLabel.colorBlue : NumberLabel.colorRed);
				g.drawString(shares, x, y);
				rect.x += rect.width;
			}
			// Stop limit count
			if (cellData.stopLimitCount != 0) {
				Color color;
				if (cellData.stopLimitCount.intValue() > 0)
					color = NumberLabel.colorLightBlue;
				else
					color = NumberLabel.colorLightRed;
				// Bolded or not
				if (cellData.hasStopLimit) {
					g.setFont(AppContext2.getInstance().getFont(2, 11));
					color = Color.LIGHT_GRAY;
				}
				else
					g.setFont(font);
				g.setColor(color);
				g.fill3DRect(rect.x, rect.y, rect.width, rect.height, true);
				// Int or empty
				String shares = cellData.stopLimitCount == 0 ? "" : Integer.toString(Math.abs(cellData.stopLimitCount.intValue()));
				Rectangle2D bounds = metrics.getStringBounds(shares, g);
				int x = (int)((rect.getWidth() - bounds.getWidth()) / 2) + rect.x;
				int y = (int)(rect.getHeight() - bounds.getHeight()/2) + metrics.getAscent()/2 - metrics.getDescent()/2;
				g.setColor(Color.WHITE);
				g.drawString(shares, x, y);
				rect.x += rect.width;
			}
			// Market count
			if (cellData.marketCount != 0) {
				Color color = NumberLabel.colorYellow;
				if (cellData.hasMarket)
					g.setFont(AppContext2.getInstance().getFont(2, 11));
				else
					g.setFont(font);
				g.setColor(color); 
				g.fill3DRect(rect.x, rect.y, rect.width, rect.height, true);
				// Int or empty
				String shares = cellData.marketCount == 0 ? "" : Integer.toString(Math.abs(cellData.marketCount.intValue()));
				Rectangle2D bounds = metrics.getStringBounds(shares, g);
				int x = (int)((rect.getWidth() - bounds.getWidth()) / 2) + rect.x;
				int y = (int)(rect.getHeight() - bounds.getHeight()/2) + metrics.getAscent()/2 - metrics.getDescent()/2;
				// Market blocks, like stop blocks, keep a yellow fill and show the sign with light
				// blue or light red text.
				g.setColor(cellData.marketCount.intValue() > 0 ? NumberLabel.colorLightBlue : NumberLabel.colorLightRed);
				g.drawString(shares, x, y);
				rect.x += rect.width;
			}
			
			// Returning here keeps the label's own painting from drawing over the blocks.
			return;
		}
		super.paintComponent(g);
	}

}
