/*
 * Header renderer drawn as a JButton that turns a single click on its own column header into a
 * button click, so action listeners attached to the button run. Each render copies the header's
 * colors, applies the application header font, records the column and registers the renderer as
 * the header's mouse listener. mousePressed arms the pressed flag. mouseClicked, through
 * handleHeaderClick, disarms it and fires doClick only when the click lands on the recorded
 * column. Painting asks for quality rendering and, on Windows, for LCD text antialiasing.
 */
package synevio;

import synevio.types.Utils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import zenvolio.fast.AppContext2;

public class SortableHeaderRenderer extends JButton implements TableCellRenderer, MouseListener {
    private static final long serialVersionUID = 1L;
    /**
     * View column index of the most recently rendered cell; handleHeaderClick compares clicks
     * against it.
     */
    protected int column;
    protected boolean pressed;
    protected SortableHeaderRenderer renderer = this;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        if (table != null) {
            JTableHeader header = table.getTableHeader();
            if (header != null) {
                renderer.setForeground(header.getForeground());
                renderer.setBackground(header.getBackground());
                renderer.setFont(AppContext2.getInstance().headerFont);
                // Removing before adding keeps a single registration of this renderer, even though
                // rendering repeats on every paint.
                header.removeMouseListener(renderer);
                header.addMouseListener(renderer);
            }
            setColumn(column);
        } else
            setColumn(column);
        // A null value renders as blank text.
        renderer.setText((value == null) ? "" : value.toString());
        return renderer;
    }

    protected void setColumn(int column) {
        this.column = column;
    }

    protected void handleHeaderClick(MouseEvent arg0) {
        // A click with no preceding press is ignored, and the flag is cleared before the other
        // checks, so each press allows at most one action.
        if (!pressed)
            return;
        pressed = false;
        JTableHeader header = (JTableHeader) arg0.getSource();
        JTable table = header.getTable();
        TableColumnModel columnModel = table.getColumnModel();
        final int viewColumn = columnModel.getColumnIndexAtX(arg0.getX());
        final int column = table.convertColumnIndexToModel(viewColumn);
        if (viewColumn != this.column)
            return;
        // Double clicks and higher click counts are ignored.
        if (arg0.getClickCount() != 1)
            return;
        // A model index of -1 means no column lies under the click position.
        if (column == -1)
            return;
        doClick();
    }

    @Override
    public void mouseClicked(MouseEvent arg0) {
        handleHeaderClick(arg0);
        JTableHeader header = (JTableHeader) arg0.getSource();
        // The repaint lets the header redraw after the click has been handled.
        header.repaint();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        pressed = true;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        if (Utils.isWindowsOS())
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        super.paintComponent(g);
    }
}
