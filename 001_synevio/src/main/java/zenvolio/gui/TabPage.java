package zenvolio.gui;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import zenvolio.indicator.Indicator;

/**
 * The page of one chart tab: a pane for each group of its model, one above the other, all showing the same bars.
 * Dragging scrolls the bars; a line drawn in a pane is announced to the action listeners with the tool's mode as the
 * command.
 */
public class TabPage extends JPanel implements ResizableComponent {
    private static final long serialVersionUID = 1L;

    public ChartSeriesModel model;
    public final ArrayList<IndicatorPanel> panels = new ArrayList<IndicatorPanel>();
    /** The first bar shown, and the width of a bar in pixels. */
    public int firstBar;
    public int barSpacing = 6;

    /** The last line drawn: its tool, colour, width and its two ends as bar times and prices. */
    public int drawnMode;
    public Color drawnColor;
    public int drawnWidth;
    public double drawnTime1;
    public double drawnPrice1;
    public double drawnTime2;
    public double drawnPrice2;

    private Point dragFrom;
    private int dragFirstBar;

    public TabPage(ChartSeriesModel model) {
        super(new GridBagLayout());
        this.model = model;
        rebuild();
        addComponentListener(new ResizeListener(this));
    }

    /** Makes a pane for each group of the model; the first pane gets most of the height. */
    public void rebuild() {
        removeAll();
        panels.clear();
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        JPopupMenu heights = new JPopupMenu();
        for (int weight = 1; weight <= 3; weight++) {
            JMenuItem item = new JMenuItem("Height " + weight);
            item.addActionListener(new ResizeActionListener(this, weight));
            heights.add(item);
        }
        for (int i = 0; i < model.groupCount; i++) {
            IndicatorPanel panel = new IndicatorPanel(model, model.groups[i], this);
            panel.setComponentPopupMenu(heights);
            panels.add(panel);
            c.gridy = i;
            c.weighty = i == 0 ? 3 : 1;
            add(panel, c);
        }
        revalidate();
        repaint();
    }

    private int barCount() {
        return model.indicator == null ? 0 : model.indicator.barCount();
    }

    /** Shows the latest bars. */
    public void scrollToEnd() {
        int visible = panels.isEmpty() ? 0 : (panels.get(0).getWidth() - panels.get(0).style.axisWidth) / barSpacing;
        firstBar = Math.max(0, barCount() - visible);
        repaint();
    }

    /** Lays the panes out at the new size and shows the latest bars. */
    public void updateLayout() {
        doLayout();
        scrollToEnd();
    }

    public void startDrag(Point p, IndicatorPanel panel) {
        dragFrom = p;
        dragFirstBar = firstBar;
    }

    public void drag(Point p, IndicatorPanel panel) {
        if (dragFrom == null) {
            return;
        }
        firstBar = Math.max(0, Math.min(barCount() - 1, dragFirstBar - (p.x - dragFrom.x) / barSpacing));
        repaint();
    }

    public void endDrag(Point p, IndicatorPanel panel) {
        drag(p, panel);
        dragFrom = null;
    }

    public void buttonClicked(IndicatorPanel panel) {
        scrollToEnd();
    }

    /** The selected pane, -1 when none is. */
    public int current() {
        for (int i = 0; i < panels.size(); i++) {
            if (panels.get(i).region.highlighted) {
                return i;
            }
        }
        return -1;
    }

    /** Selects the pane at the index. */
    public void select(int index) {
        for (int i = 0; i < panels.size(); i++) {
            panels.get(i).region.highlighted = i == index;
        }
        repaint();
    }

    /** Gives the pane at the index the weight, at least the minimum, in the share of the height. */
    public void resize(int index, int weight, int minimum) {
        if (index < 0 || index >= panels.size()) {
            return;
        }
        GridBagLayout layout = (GridBagLayout) getLayout();
        GridBagConstraints c = layout.getConstraints(panels.get(index));
        c.weighty = Math.max(weight, minimum);
        layout.setConstraints(panels.get(index), c);
        relayout();
    }

    public void relayout() {
        revalidate();
    }

    public void refresh() {
        for (IndicatorPanel panel : panels) {
            panel.refresh();
        }
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    private double timeOf(int bar) {
        Indicator main = model.indicator;
        if (main == null || main.barCount() == 0) {
            return Indicator.EMPTY;
        }
        return main.timeAt(Math.max(0, Math.min(bar, main.barCount() - 1)));
    }

    /** Keeps the line drawn in the pane and tells the listeners. */
    public void lineDrawn(IndicatorPanel panel, int mode, Color color, int width, int bar1, double price1, int bar2,
            double price2) {
        drawnMode = mode;
        drawnColor = color;
        drawnWidth = width;
        drawnTime1 = timeOf(bar1);
        drawnPrice1 = price1;
        drawnTime2 = timeOf(bar2);
        drawnPrice2 = price2;
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, String.valueOf(mode));
        for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
            l.actionPerformed(e);
        }
    }
}
