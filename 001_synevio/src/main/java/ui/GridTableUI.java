/*
 * Paints and sizes a JTable whose rows each have their own height, taken from WrappedTextTable, so
 * wrapped text can span several lines. The three size queries sum the columns' minimum, preferred
 * or maximum widths and pass the total to calculateSize, which also measures each text-area cell
 * to find each row's height. paint narrows the clip to the columns' total width, draws grid lines
 * first, then paints each visible row cell by cell over them, with a column being dragged in the
 * header painted last at its shifted position. A row's position is found by summing the heights of
 * all earlier rows, since rows differ in height.
 */
package ui;

import synevio.TextAreaCellRenderer;
import synevio.WrappedTextTable;
import synevio.types.Utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class GridTableUI extends BasicTableUI
{
    // Computes the table size for the given summed column width, growing rows to fit wrapped text.
    private Dimension calculateSize(long width)
    {
        int columnCount = this.table.getColumnCount();
        int rowCount = this.table.getRowCount();
        TableModel model = this.table.getModel();
        int lineHeight = this.table.getFontMetrics(this.table.getFont()).getHeight();
        // Every row starts at one line of the table font, so rows with no wrapped text still get
        // that height.
        int[] rowHeights = new int[rowCount];
        for (int row = 0; row < rowCount; row++) {
            rowHeights[row] = lineHeight;
        }

        Enumeration columns = this.table.getColumnModel().getColumns();
        int columnIndex = 0;
        while (columns.hasMoreElements()) {
            TableColumn column = (TableColumn) columns.nextElement();
            TableCellRenderer cellRenderer = column.getCellRenderer();
            int columnWidth = column.getWidth();
            for (int row = 0; row < rowCount; row++) {
                // Only columns rendered by a TextAreaCellRenderer can grow a row; the cell value
                // is measured as a String at the column's current width, and the tallest cell in
                // the row wins.
                if (cellRenderer instanceof TextAreaCellRenderer) {
                    TextAreaCellRenderer textRenderer = (TextAreaCellRenderer) cellRenderer;
                    rowHeights[row] = Math.max(rowHeights[row], ((WrappedTextTable) this.table).measureTextHeight(
                            (String) model.getValueAt(row, columnIndex), columnWidth, textRenderer.isHighlighted()));
                }
            }
            columnIndex++;
        }

        TableColumnModel columnModel = this.table.getColumnModel();
        // Each column adds one column margin to the width.
        int totalMargin = columnModel.getColumnMargin() * columnCount;
        // The sum is clamped because summed maximum widths can exceed an int: TableColumn's
        // default maximum width is Integer.MAX_VALUE, so two such columns give 4294967294, which
        // becomes 2147483647 here.
        long totalWidth = Math.abs(width) + totalMargin;
        if (totalWidth > Integer.MAX_VALUE) {
            totalWidth = Integer.MAX_VALUE;
        }
        int totalHeight = 0;
        for (int row = 0; row < rowCount; row++) {
            totalHeight += rowHeights[row];
        }
        // Height adds one row margin per row; three 16-pixel rows with margin 1 give 51.
        return new Dimension((int) totalWidth, totalHeight + rowCount * this.table.getRowMargin());
    }

    @Override
    public Dimension getMinimumSize(JComponent component)
    {
        // Summed as a long so the total cannot overflow before calculateSize clamps it.
        long width = 0L;
        Enumeration columns = this.table.getColumnModel().getColumns();
        while (columns.hasMoreElements()) {
            width += (long) ((TableColumn) columns.nextElement()).getMinWidth();
        }
        return this.calculateSize(width);
    }

    @Override
    public Dimension getPreferredSize(JComponent component)
    {
        long width = 0L;
        Enumeration columns = this.table.getColumnModel().getColumns();
        while (columns.hasMoreElements()) {
            width += (long) ((TableColumn) columns.nextElement()).getPreferredWidth();
        }
        return this.calculateSize(width);
    }

    @Override
    public Dimension getMaximumSize(JComponent component)
    {
        // Each maximum width may be Integer.MAX_VALUE, so the long sum can pass the int range and
        // is clamped in calculateSize.
        long width = 0L;
        Enumeration columns = this.table.getColumnModel().getColumns();
        while (columns.hasMoreElements()) {
            width += (long) ((TableColumn) columns.nextElement()).getMaxWidth();
        }
        return this.calculateSize(width);
    }

    @Override
    public void paint(Graphics graphics, JComponent component)
    {
        Graphics2D graphics2D = (Graphics2D) graphics;
        // Quality rendering always; LCD subpixel text antialiasing only when Utils.isWindowsOS()
        // is true.
        graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        if (Utils.isWindowsOS()) {
            graphics2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        }

        Rectangle clipBounds = graphics.getClipBounds();
        Rectangle paintArea = new Rectangle(clipBounds);
        int totalColumnWidth = this.table.getColumnModel().getTotalColumnWidth();
        // The clip is cut at the right edge of the last column so nothing is drawn in the empty
        // area beyond it; the original clip is put back at the end.
        paintArea.width = Math.min(paintArea.width, totalColumnWidth);
        graphics.setClip(paintArea);
        // Grid lines go down first so the row cells painted next lie on top of them.
        this.paintGridLines(graphics);
        int firstRow = this.table.rowAtPoint(new Point(0, paintArea.y));
        int lastRow = this.getLastVisibleRow(paintArea);
        int rowMargin = this.table.getRowMargin();
        // The row band spans all columns and one row plus its margin; its y is the sum of the
        // heights of every row above firstRow.
        Rectangle rowBounds = new Rectangle(0, 0, totalColumnWidth, ((WrappedTextTable) this.table).getRowHeight(firstRow) + rowMargin);
        rowBounds.y = 0;
        for (int row = 0; row < firstRow; row++) {
            rowBounds.y += ((WrappedTextTable) this.table).getRowHeight(row) + rowMargin;
        }
        for (int row = firstRow; row <= lastRow; row++) {
            // Rows whose band misses the paint area are skipped but still advance y, so later rows
            // stay at the right place.
            if (rowBounds.intersects(paintArea)) {
                this.paintRow(graphics, row);
            }
            rowBounds.y = rowBounds.y + (((WrappedTextTable) this.table).getRowHeight(row) + rowMargin);
        }
        graphics.setClip(clipBounds);
    }

    private void paintGridLines(Graphics graphics)
    {
        graphics.setColor(this.table.getGridColor());
        if (this.table.getShowHorizontalLines()) {
            this.paintHorizontalLines(graphics);
        }
        if (this.table.getShowVerticalLines()) {
            this.paintVerticalLines(graphics);
        }
    }

    private void paintHorizontalLines(Graphics graphics)
    {
        Rectangle clipBounds = graphics.getClipBounds();
        int firstRow = this.table.rowAtPoint(new Point(0, clipBounds.y));
        int lastRow = this.getLastVisibleRow(clipBounds);
        int rowMargin = this.table.getRowMargin();
        // Starting at minus the margin puts each line on the last pixel of a row's band: with
        // margin 1 and a 16-pixel first row, y becomes -1 + 17 = 16.
        int y = -rowMargin;
        for (int row = 0; row < firstRow; row++) {
            y += ((WrappedTextTable) this.table).getRowHeight(row) + rowMargin;
        }
        for (int row = firstRow; row <= lastRow; row++) {
            y += ((WrappedTextTable) this.table).getRowHeight(row) + rowMargin;
            // Only lines whose y lies inside the clip, edges included, are drawn, across the
            // clip's full width.
            if (y >= clipBounds.y && y <= clipBounds.y + clipBounds.height) {
                graphics.drawLine(clipBounds.x, y, clipBounds.x + clipBounds.width - 1, y);
            }
        }
    }

    private void paintVerticalLines(Graphics graphics)
    {
        Rectangle clipBounds = graphics.getClipBounds();
        int x = 0;
        int columnCount = this.table.getColumnCount();
        int spacing = this.table.getIntercellSpacing().width;
        // The loop runs once more than the column count so the line after the last column is drawn
        // too; x > 0 skips the table's left edge, and each line sits at x - 1, the last pixel of
        // the column before it.
        for (int column = 0; column <= columnCount; column++) {
            if (x > 0 && x - 1 >= clipBounds.x && x - 1 <= clipBounds.x + clipBounds.width) {
                graphics.drawLine(x - 1, clipBounds.y, x - 1, clipBounds.y + clipBounds.height - 1);
            }
            if (column < columnCount) {
                x += this.table.getColumnModel().getColumn(column).getWidth() + spacing;
            }
        }
    }

    private void paintRow(Graphics graphics, int row)
    {
        Rectangle clipBounds = graphics.getClipBounds();
        int columnIndex = 0;
        boolean painted = false;
        int draggedColumnIndex = -1;
        Rectangle draggedBounds = null;
        Dimension spacing = this.table.getIntercellSpacing();
        JTableHeader header = this.table.getTableHeader();
        // Each cell's rectangle is its column width plus intercell spacing, stepped left to right
        // across the row.
        Rectangle cellBounds = new Rectangle();
        cellBounds.height = ((WrappedTextTable) this.table).getRowHeight(row) + spacing.height;
        cellBounds.y = 0;
        // The row's top is the sum of every earlier row's height plus spacing.
        for (int previousRow = 0; previousRow < row; previousRow++) {
            cellBounds.y += ((WrappedTextTable) this.table).getRowHeight(previousRow) + spacing.height;
        }

        Enumeration columns = this.table.getColumnModel().getColumns();
        while (columns.hasMoreElements()) {
            TableColumn column = (TableColumn) columns.nextElement();
            cellBounds.width = column.getWidth() + spacing.width;
            // Cells left of the clip are skipped; once a painted cell is followed by one outside
            // the clip, the rest lie further right and the loop stops.
            if (cellBounds.intersects(clipBounds)) {
                painted = true;
                if (header != null && column == header.getDraggedColumn()) {
                    // The dragged column is painted last, at its dragged position.
                    graphics.setColor(this.table.getParent().getBackground());
                    graphics.fillRect(cellBounds.x, cellBounds.y, cellBounds.width, cellBounds.height);
                    draggedBounds = new Rectangle(cellBounds);
                    draggedColumnIndex = columnIndex;
                } else {
                    this.paintCell(graphics, cellBounds, row, columnIndex);
                }
            } else if (painted) {
                break;
            }
            cellBounds.x += cellBounds.width;
            columnIndex++;
        }

        if (draggedColumnIndex != -1) {
            if (draggedBounds == null) {
                return;
            }
            // The saved cell is shifted by the header's drag distance, filled with the table
            // background and given its own right and bottom grid lines, so it shows on top of the
            // neighbouring cells it overlaps.
            draggedBounds.x += header.getDraggedDistance();
            graphics.setColor(this.table.getBackground());
            graphics.fillRect(draggedBounds.x, draggedBounds.y, draggedBounds.width, draggedBounds.height);
            graphics.setColor(this.table.getGridColor());
            int left = draggedBounds.x;
            int top = draggedBounds.y;
            int right = left + draggedBounds.width - 1;
            int bottom = top + draggedBounds.height - 1;
            if (this.table.getShowVerticalLines()) {
                graphics.drawLine(right, top, right, bottom);
            }
            if (this.table.getShowHorizontalLines()) {
                graphics.drawLine(left, bottom, right, bottom);
            }
            this.paintCell(graphics, draggedBounds, row, draggedColumnIndex);
        }
    }

    private void paintCell(Graphics graphics, Rectangle cellBounds, int row, int column)
    {
        int rowMargin = this.table.getRowMargin();
        int columnMargin = this.table.getColumnModel().getColumnMargin();
        // The cell is inset by half the row and column margins; with column margin 1 a 100-wide
        // slot renders 99 wide, since 1 / 2 is 0.
        cellBounds.setBounds(cellBounds.x + columnMargin / 2, cellBounds.y + rowMargin / 2, cellBounds.width - columnMargin,
                cellBounds.height - rowMargin);
        // The cell being edited shows the live editor component, moved over the cell, instead of a
        // rendered image.
        if (this.table.isEditing() && this.table.getEditingRow() == row && this.table.getEditingColumn() == column) {
            Component editorComponent = this.table.getEditorComponent();
            editorComponent.setBounds(cellBounds);
            editorComponent.validate();
        } else {
            TableCellRenderer cellRenderer = this.table.getCellRenderer(row, column);
            Component component = this.table.prepareRenderer(cellRenderer, row, column);
            Container parent = component.getParent();
            // A renderer with no parent is first added to the rendererPane, which then paints it
            // into the cell and validates it.
            if (parent == null) {
                this.rendererPane.add(component);
            }
            this.rendererPane.paintComponent(graphics, component, this.table, cellBounds.x, cellBounds.y, cellBounds.width,
                    cellBounds.height, true);
        }
        // The inset is undone because cellBounds is the caller's rectangle, which paintRow keeps
        // reusing to step to the next column and to paint the dragged cell.
        cellBounds.setBounds(cellBounds.x - columnMargin / 2, cellBounds.y - rowMargin / 2, cellBounds.width + columnMargin,
                cellBounds.height + rowMargin);
    }

    private int getLastVisibleRow(Rectangle bounds)
    {
        // rowAtPoint gives -1 when the area's bottom lies below the last row, and then the last
        // row index is used; an empty table gives -1 either way.
        int lastRow = this.table.rowAtPoint(new Point(0, bounds.y + bounds.height - 1));
        if (lastRow == -1) {
            lastRow = this.table.getRowCount() - 1;
        }
        return lastRow;
    }
}
