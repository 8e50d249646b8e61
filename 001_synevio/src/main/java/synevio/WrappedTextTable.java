/*
 * JTable whose row heights are computed from cell text on every call rather than stored. For each
 * column drawn by a TextAreaCellRenderer, the text is measured either by counting
 * newline-separated lines or, when that renderer is highlighted, by simulating word wrap at the
 * column width. rowAtPoint and getCellRect walk the rows from the top, summing these heights, so
 * hit-testing and cell bounds match the varying heights. Selection changes repaint only the region
 * spanning the first and last changed rows.
 */
package synevio;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.Segment;
import javax.swing.text.TabExpander;

public class WrappedTextTable extends JTable {
	private static final long serialVersionUID = 1L;
	
	public WrappedTextTable() {
		this(null, null, null);
	}

	public WrappedTextTable(TableModel dm, TableColumnModel cm,
			ListSelectionModel sm) {
		super(dm, cm, sm);
		addComponentListener(new ResizeRevalidator(this));
	}

	/**
	 * Linear scan: each row's height plus vertical spacing accumulates until the running total
	 * passes y. For example, rows 16 and 20 high with spacing 1 give bounds 17 and 38, so y=20
	 * maps to row 1. A point below the last row, or a table with no rows, gives -1.
	 */
	@Override
	public int rowAtPoint(Point point) {
		{
			int y = point.y;
			int ySpacing = getIntercellSpacing().height;
			int rowCount = getRowCount();
	
			int height = 0;
			for (int row = 0; row < rowCount; row++) {
				height += getRowHeight(row) + ySpacing;
				if (y < height) {
					return row;
				}
			}
			return -1;
		}
	}

	/**
	 * Result is line count times font height plus 3 pixels; for example two lines at font height
	 * 15 give 33. Without wrap the lines are the pieces of a newline split, with trailing empty
	 * pieces dropped by String.split.
	 */
	public int measureTextHeight(String strToMeasure, int colWidth, boolean wrap ) {
		{
			
			FontMetrics fontMetrics = getFontMetrics(getFont());
			int height = 1;
            if (!wrap) {
                height = strToMeasure.split("\n").length;

            } else {
                // The segment starts over the whole text; each pass moves offset forward by the
                // break point and shrinks count to the remaining text.
                Segment segment = new Segment(strToMeasure.toCharArray(), 0, 0);
                segment.count = segment.array.length;
                TabExpander tabExpander = new TabStopExpander(this, fontMetrics);

				int breakPoint = findLineBreak(segment, fontMetrics, 0, colWidth, tabExpander, 0);
				while (true) {
					// The loop ends once a break reaches the end of the array, so the final line
					// is the one counted by the starting height of 1.
					if (breakPoint + segment.offset < segment.array.length) {
						segment.offset += breakPoint;
						segment.count = segment.array.length - segment.offset;
					} else {
						break;
					}
					breakPoint = findLineBreak(segment, fontMetrics, 0, colWidth, tabExpander, 0);
					height++;
				}
			}

			return fontMetrics.getHeight() * height + 3;
		}
	}
	
	
	/**
	 * Returns the location where a line break should occur in the given {@code Segment}.
	 */

	public int findWrapPosition(Segment segment, FontMetrics metrics,
			int startX, int maxX, TabExpander expander,  int startOffset, boolean breakAtWhitespace ) {
		{

			int currentWidth = startX; 
			char[] s = segment.array;
			int startIndex = segment.offset;
			int endIndex = startIndex + segment.count;

            int width = currentWidth;
            // Return values are relative to segment.offset. A newline ends the line before itself,
            // while a carriage return stays on the line and the break comes after it.
            for (int i = startIndex; i < endIndex; i++) {
                switch (s[i]) {
				case '\t':
					if (expander != null) {
						currentWidth = (int) expander.nextTabStop((float) currentWidth, startOffset + i - segment.offset);
					} else {
						currentWidth += metrics.charWidth(' ');
					}
                    break;
				case '\n':
					return i - segment.offset;
				case '\r':
					return i + 1 - segment.offset;
				default: 
					currentWidth += metrics.charWidth(s[i]);
					break;
				}
                // A break happens at the first character whose right edge passes maxX while its
                // left edge did not. With breakAtWhitespace the break goes after that character
                // when more of it lies inside maxX than outside. For example, with maxX 50, left
                // edge 45 and right edge 53, 5 >= 3, so the index after the character is returned.
                if ((maxX >= width) && (maxX < currentWidth)) {
                    if (breakAtWhitespace && (maxX - width) >= (currentWidth - maxX)) {
                        return i + 1 - segment.offset;
                    }
                    return i - segment.offset;
                }
                width = currentWidth;
            }
            // No overflow and no line end means the whole segment fits.
            return segment.count;
		}

    }
 
	// moves the break back to just after the last whitespace before it
	public int findLineBreak(Segment segment, FontMetrics metrics,
			int startX, int maxX, TabExpander expander,  int startOffset) {
		{	
			int breakPoint = findWrapPosition(segment, metrics, startX, maxX, expander, startOffset, false);
			// The backward scan runs only when the wrap point lies before the end of the text; it
			// starts at the break character, clamped to the segment's last one. If no whitespace
			// is found, the raw wrap position stays and the word is split.
			if (breakPoint + segment.offset < segment.array.length) {
	            LOOP:   for (int j = segment.offset + Math.min(breakPoint, segment.count - 1);   j >= segment.offset;  j--) {
	            			if (Character.isWhitespace(segment.array[j])) {
	                        breakPoint = j - segment.offset + 1;
	                        break LOOP;
	                    }
	            }
			} // no, end is at end of text to be wrapped
			return breakPoint;
		}
	}

	public int getRowHeight() {
		{
			return super.getRowHeight();			
		}
	}
	
	/**
	 * Starts at one font line and takes the maximum with each TextAreaCellRenderer column's
	 * measured height. Cell values in those columns are cast to String, and the renderer's
	 * isHighlighted flag chooses wrapped measuring.
	 */
	@Override
	public int getRowHeight(int row) {
		{
			TableModel model = getModel();
			FontMetrics fm = getFontMetrics(getFont());
			int newHeight = fm.getHeight();
			Enumeration columns = getColumnModel().getColumns();
			for (int i = 0; columns.hasMoreElements(); i++) {
				TableColumn col = (TableColumn) columns.nextElement();
				TableCellRenderer colRenderer = col.getCellRenderer();
				int colWidth = col.getWidth();
				if (colRenderer instanceof TextAreaCellRenderer) {
					TextAreaCellRenderer renderer = (TextAreaCellRenderer) colRenderer;
					String data = (String) model.getValueAt(row, i);
					newHeight = Math.max(newHeight, measureTextHeight(data, colWidth, renderer.isHighlighted()));
				}
			}

			return newHeight;
		}
	}

	/**
	 * y sums the heights plus rowMargin of all rows above. x sums column widths, each plus the
	 * column margin, up to the requested column, whose own width plus margin becomes the cell
	 * width. For example, with columns 100 and 80 and margin 1, column 1 gets x=101 and width 81.
	 */
	public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
		{		
			Rectangle sRect = new Rectangle();
			int index = 0;
			int columnMargin = 0;
			
			sRect.height = getRowHeight(row) + rowMargin;
			sRect.y = 0;
			while (index < row) {
				sRect.y += getRowHeight(index) + rowMargin;
				index ++; 
			}
			// Note: columnMargin is included in the width, not padding itself.
			columnMargin = getColumnModel().getColumnMargin();
			Enumeration enumeration = getColumnModel().getColumns();
			index = 0;
			while (enumeration.hasMoreElements()) {
				sRect.width = ((TableColumn) enumeration.nextElement()).getWidth() + columnMargin;
		        if (index == column) {
		        	break;
		        }
				sRect.x += sRect.width;
				index++;
			}
			Rectangle cellFrame = sRect;
			
			// Without spacing, half the intercell spacing is trimmed from each side of the cell.
			if (!includeSpacing) {
				Dimension spacing = getIntercellSpacing();
				cellFrame.setBounds(cellFrame.x + spacing.width / 2, cellFrame.y
						+ spacing.height / 2, cellFrame.width - spacing.width, cellFrame.height - spacing.height);
			}
			return cellFrame;
		}
	}

	/**
	 * Any column selection change repaints the whole table.
	 */
	public void columnSelectionChanged(ListSelectionEvent event) {
		repaint();
	}
	
	/**
	 * Joins every cell of the first and last changed rows into one rectangle, which vertically
	 * covers the rows between them, and repaints only that area; both indexes at -1 also trigger a
	 * full repaint.
	 */
	@Override
	public void valueChanged(ListSelectionEvent event) {
		{
			int firstIndex = event.getFirstIndex();
			int lastIndex = event.getLastIndex();
			if (firstIndex == -1 && lastIndex == -1) { 
				repaint();
			}
			Rectangle dirtyRegion = getCellRect(firstIndex, 0, false);
			int numCols = getColumnCount();
			for (int i = 0; i < numCols; i++) {
				dirtyRegion.add(getCellRect(firstIndex, i, false));
			}
			for (int i = 0; i < numCols; i++) {
				dirtyRegion.add(getCellRect(lastIndex, i, false));
			}
			repaint(dirtyRegion.x, dirtyRegion.y, dirtyRegion.width, dirtyRegion.height);
		}
	}
}
