/*
 * Works as a table cell renderer and a non-editing cell editor. It draws a gradient label and,
 * when the working-order count meets the condition in drawIfReady, a horizontal line with an icon
 * at its left end. getTableCellRendererComponent keeps the cell value as the order list unless it
 * is a String. paintComponent records the panel size, the row count and the number of WORKING
 * orders into fields that drawIfReady and drawIndicator then read. The editor methods refuse
 * editing and keep no listeners, and border and child painting are suppressed.
 */
package synevio.strategyframe;

import synevio.GradientLabel2;
import synevio.types.Utils;
import synevio.types.trading.OrderRecord;
import synevio.types.trading.OrderState;
import synevio.utils.ResourceLoader;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class WorkingOrderLine extends GradientLabel2 implements TableCellRenderer, TableCellEditor {



    private static final long serialVersionUID = 1L;

    Line2D.Double line = new Line2D.Double();
    double iconWidth;
    double iconHeight;
    double startX, panelHeight, panelWidth, rowCount, workingCount;


    Stroke stroke = new BasicStroke();


    ArrayList<OrderRecord> orders;
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus,
            int row, int column) {

        Object  cellValue = value;

        if (!StrategyListPanel.initialized) {
        if (cellValue == null) return this;
        }
        if (cellValue instanceof String) {
        } else {
            // This unchecked cast needs an ArrayList<OrderRecord>. A String value leaves the
            // previous list in place, and a null reaching this line sets orders to null.
            this.orders = (ArrayList<OrderRecord>) value;
        }




        return this;
    }

    public void drawIndicator(Graphics2D g2d) {

        // y is the middle of the first of rowCount equal slices. For example, a height of 60 with
        // 3 orders gives 60 / 6 = 10.
        int y = (int) ((((1.0/(rowCount*2.0)))*(panelHeight)));

        // The line runs from the icon's horizontal center to the right edge of the panel.
        line.setLine((int) (startX+iconWidth/2.0), y, (int) panelWidth, y);
        g2d.draw(line);
        ImageIcon icon = ResourceLoader.loadIcon(iconPath);

        // Moving the icon up by half its height centers it vertically on the line.
        g2d.drawImage(icon.getImage(), (int)(startX), y-(int)(iconHeight/2.0), null);


    }

    // Draws the indicator only when exactly one order is working.
    public void drawIfReady(Graphics2D g2d) {

        // When StrategyListPanel.initialized is true the test changes: the indicator is drawn only
        // when workingCount is 0.
        if (!StrategyListPanel.initialized) {
        if (workingCount == 0) {
            return;
        }
        if (workingCount != 1) {
            return;
        }
        } else if (workingCount != 0) {
            return;
        }
        drawIndicator(g2d);
    }





    public void paintComponent(Graphics g) {

        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        if (!StrategyListPanel.initialized) {
        if (Utils.isWindowsOS()) {
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        }
        // The gradient label is painted first, so the indicator drawn later sits on top of it.
        super.paintComponent(g);

        panelHeight = getHeight();
        panelWidth = getWidth();
        g2d.setStroke(stroke);
        g2d.setColor(new Color(155, 155, 175));

        rowCount = orders.size();
        // workingCount is reset before the loop below, so in this mode each paint counts only the
        // current list.
        workingCount = 0;
        }



        // The count runs in both modes and needs orders to be non-null.
        for (Iterator<OrderRecord> iter = orders.iterator(); iter.hasNext(); ) {
            if (iter.next().getOrderState() == OrderState.WORKING) {
                workingCount++;
            }
        }

        drawIfReady(g2d);
    }

    @Override
    public Object getCellEditorValue() {

        return null;
    }
    @Override
    public boolean isCellEditable(EventObject event) {

        // Returning false keeps JTable from starting an edit, so the other editor methods here
        // only satisfy the interface.
        return false;
    }

    @Override
    public boolean shouldSelectCell(EventObject event) {

        return false;
    }
    @Override
    public boolean stopCellEditing() {

        return true;
    }
    @Override
    public void cancelCellEditing() {


        return;
    }
    @Override
    public void addCellEditorListener(CellEditorListener listener) {


        return;
    }
    @Override
    public void removeCellEditorListener(CellEditorListener listener) {


        return;
    }
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {


        return null;
    }

    @Override
    public void paintBorder(Graphics g) {


        // These empty overrides stop the border and any child components from being painted, so
        // only paintComponent's output shows.
        return;
    }

    @Override
    public void paintChildren(Graphics g) {


        return;
    }
    private static final String iconPath = ("").intern();
}
