/*
 * Paints one chart pane. paintComponent fills the background, stores the plot rectangle in
 * region.bounds and sets the value range with scale. It then draws the axis and grid, candle bars
 * when the group's indicator supplies bars, each ChartLine of the group, the line being drawn, and
 * a frame when the pane is highlighted. xOf and barAt map between bars and x through the tab
 * page's firstBar and barSpacing. yOf and valueAt map between values and y through minValue and
 * maxValue, so those two only match the picture after a paint. When a drawing tool is set, a mouse
 * drag records a start and an end point; on release the line is reported to the tab page in bar
 * and value units.
 */
package zenvolio.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import zenvolio.indicator.Bar;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.IndicatorSource;
import zenvolio.signal.SignalIndicator;

/**
 * One pane of a chart tab: it draws the lines of one group over a value axis of its own, and the bars of the main
 * series when the group follows it. The bars shown and their spacing come from the tab page.
 */
public class IndicatorPanel extends JComponent {
    private static final long serialVersionUID = 1L;

    /** The plot area of the pane, and whether the pane is the selected one. */
    public static class Region {
        public Rectangle2D bounds;
        public boolean highlighted;
    }

    /** Colours and margins of the pane. */
    public static class Style {
        public Color background = Color.WHITE;
        public Color foreground = Color.BLACK;
        public Color up = new Color(0, 150, 0);
        public Color down = new Color(200, 0, 0);
        public double textOffset = 4;
        public int axisWidth = 60;
    }

    public ChartSeriesModel owner;
    public PlotSettings group;
    public TabPage tabPage;
    public final Region region = new Region();
    public final Style style = new Style();
    /**
     * The axis range, rewritten by scale on every paint; yOf and valueAt read it.
     */
    public double minValue;
    public double maxValue;
    /**
     * Compared with each line's indicator id; the matching line is drawn one pixel wider.
     */
    public String selectedIndicator;

    /** The drawing tool in use (0 none), its colour and width, and the first point of the line being drawn. */
    public int drawMode;
    public Color drawColor;
    public int drawWidth;
    public Point drawStart;
    public Point drawEnd;

    /**
     * Up to four decimals with trailing zeros dropped: 12.50 prints as "12.5" and 0.123456 as
     * "0.1235".
     */
    private final DecimalFormat axisFormat = new DecimalFormat("0.####");

    public IndicatorPanel(ChartSeriesModel owner, PlotSettings group, TabPage tabPage) {
        this.owner = owner;
        this.group = group;
        this.tabPage = tabPage;
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // A press starts a line only while a drawing tool is set; otherwise drawStart
                // stays null and drags and releases are ignored.
                if (drawMode != 0) {
                    drawStart = e.getPoint();
                    drawEnd = e.getPoint();
                }
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                if (drawStart != null) {
                    drawEnd = e.getPoint();
                    repaint();
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (drawStart != null) {
                    drawEnd = e.getPoint();
                    finishDrawing();
                }
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    public TabPage getTabPage() {
        return tabPage;
    }

    /** The point of the event in the tab page's coordinates. */
    public Point translate(MouseEvent e) {
        return SwingUtilities.convertPoint(this, e.getPoint(), tabPage);
    }

    public void refresh() {
        repaint();
    }

    /** Draws the lines of the named indicator bolder. */
    public void selectIndicator(String name) {
        selectedIndicator = name;
        repaint();
    }

    /** Starts a drawing tool: the next drag in the pane draws a line of the colour and width. */
    public void startDrawing(Color color, int width, int mode) {
        drawColor = color;
        drawWidth = width;
        drawMode = mode;
        // Clears any earlier start point, so a line is only begun by the next press.
        drawStart = null;
    }

    private void finishDrawing() {
        if (tabPage != null) {
            // Reports the two ends as bar index and value rather than pixels, using the range of
            // the last paint.
            tabPage.lineDrawn(this, drawMode, drawColor, drawWidth, barAt(drawStart.x), valueAt(drawStart.y),
                    barAt(drawEnd.x), valueAt(drawEnd.y));
        }
        // The tool is reset after one line, so each startDrawing allows a single line.
        drawMode = 0;
        drawStart = null;
        drawEnd = null;
        repaint();
    }

    // ---------------------------------------------------------------- coordinates

    private Rectangle2D plot() {
        // Leaves axisWidth pixels on the right for labels and 4 pixels above and below. Example: a
        // 400 by 200 pane gives x 0 to 340 and y 4 to 196. Width and height stay at least 1, so
        // yOf and valueAt never divide by zero.
        return new Rectangle2D.Double(0, 4, Math.max(getWidth() - style.axisWidth, 1), Math.max(getHeight() - 8, 1));
    }

    public double xOf(int bar) {
        // Returns the centre of the bar's slot: with firstBar 100 and spacing 8, bar 103 lies at
        // (3 + 0.5) * 8 = 28.
        return (bar - tabPage.firstBar + 0.5) * tabPage.barSpacing;
    }

    public int barAt(int x) {
        int spacing = tabPage.barSpacing;
        // The inverse of xOf, giving the slot that holds x: x 28 gives floor(3.5) + 100 = 103, and
        // a negative x gives bars before firstBar.
        return (int) Math.floor(x / (double) spacing) + tabPage.firstBar;
    }

    public double yOf(double value) {
        Rectangle2D p = region.bounds == null ? plot() : region.bounds;
        double range = maxValue - minValue;
        // A linear map with minValue at the bottom of the plot and maxValue at the top; a zero
        // range puts every value at mid-height. Example: range 10 to 20 with plot y 4 to 196 maps
        // 15 to 196 - 0.5 * 192 = 100.
        return p.getMaxY() - (range == 0 ? 0.5 : (value - minValue) / range) * p.getHeight();
    }

    public double valueAt(int y) {
        Rectangle2D p = region.bounds == null ? plot() : region.bounds;
        // The inverse of yOf: with the same numbers, y 100 gives 10 + (96 / 192) * 10 = 15.
        return minValue + (p.getMaxY() - y) / p.getHeight() * (maxValue - minValue);
    }

    // ---------------------------------------------------------------- painting

    private int lastBar() {
        int spacing = tabPage.barSpacing;
        int first = tabPage.firstBar;
        // Returns the last bar whose slot starts inside the plot: with width 340 and spacing 8
        // that is firstBar + 42.
        return first + (int) (plot().getWidth() / spacing);
    }

    private IndicatorSource bars() {
        // Bars are drawn only when the group's indicator is itself an IndicatorSource; otherwise
        // this returns null.
        return group != null && group.indicator instanceof IndicatorSource ? (IndicatorSource) group.indicator : null;
    }

    /** Sets the value axis to the range of what is shown, or to the group's fixed range. */
    private void scale() {
        // A fixed range ignores the data shown.
        if (group != null && group.fixedRange) {
            minValue = group.minValue;
            maxValue = group.maxValue;
            return;
        }
        // The range starts reversed, so the first value sets both ends; if nothing is seen, min
        // stays above max.
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        int first = tabPage.firstBar;
        int last = lastBar();
        IndicatorSource source = bars();
        for (int i = first; source != null && i <= last; i++) {
            Bar bar = source.barAt(i);
            if (bar != null) {
                min = Math.min(min, bar.low);
                max = Math.max(max, bar.high);
            }
        }
        for (int k = 0; group != null && k < group.pointCount; k++) {
            ChartLine line = group.points[k];
            // Lines built as levels or signal marks by ChartLine's constructors have
            // includeInScaling false and don't widen the range.
            if (line == null || !line.includeInScaling) {
                continue;
            }
            for (int i = first; i <= last; i++) {
                double v = line.valueAt(i);
                if (v != Indicator.EMPTY) {
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                }
            }
        }
        // With no bars and no values the range falls back to 0 to 1.
        if (min > max) {
            min = 0;
            max = 1;
        }
        // Adds 5% of the range on each side: low 100 and high 120 give a pad of 1 and an axis from
        // 99 to 121. A flat range gets no pad, and yOf then draws it at mid-height.
        double pad = (max - min) * 0.05;
        minValue = min - pad;
        maxValue = max + pad;
    }

    @Override
    protected void paintComponent(Graphics g0) {
        Graphics2D g = (Graphics2D) g0;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(group != null && group.backgroundColor != null ? group.backgroundColor : style.background);
        g.fillRect(0, 0, getWidth(), getHeight());
        // Set before scale and before any drawing, because yOf and paintLine read region.bounds.
        region.bounds = plot();
        scale();
        paintAxis(g);
        int first = tabPage.firstBar;
        int last = lastBar();
        IndicatorSource source = bars();
        if (source != null) {
            paintBars(g, source, first, last);
        }
        for (int k = 0; group != null && k < group.pointCount; k++) {
            ChartLine line = group.points[k];
            if (line != null) {
                paintLine(g, line, first, last);
            }
        }
        if (drawStart != null && drawEnd != null) {
            g.setColor(drawColor == null ? style.foreground : drawColor);
            g.setStroke(new BasicStroke(Math.max(drawWidth, 1)));
            g.draw(new Line2D.Double(drawStart, drawEnd));
        }
        if (region.highlighted) {
            g.setColor(style.foreground);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
    }

    private void paintAxis(Graphics2D g) {
        Rectangle2D p = region.bounds;
        // Axis text uses the owner's text colour when there is an owner, else the pane's
        // foreground.
        Color text = owner == null ? style.foreground : owner.textColor;
        g.setColor(text);
        g.drawLine((int) p.getMaxX(), 0, (int) p.getMaxX(), getHeight());
        // The group's yValues, when set, replace the five evenly spaced levels; a range of 0 to
        // 100 otherwise gives 0, 25, 50, 75 and 100.
        double[] levels = group != null && group.yValues != null ? group.yValues : null;
        int steps = 4;
        for (int i = 0; i <= (levels == null ? steps : levels.length - 1); i++) {
            double v = levels == null ? minValue + (maxValue - minValue) * i / steps : levels[i];
            int y = (int) yOf(v);
            g.setColor(Color.LIGHT_GRAY);
            g.drawLine(0, y, (int) p.getMaxX(), y);
            g.setColor(text);
            // The label goes just right of the axis line and 4 pixels below the grid line's y.
            g.drawString(axisFormat.format(v), (int) (p.getMaxX() + style.textOffset), y + 4);
        }
    }

    private void paintBars(Graphics2D g, IndicatorSource source, int first, int last) {
        int spacing = tabPage.barSpacing;
        // The body width leaves a 2-pixel gap between bars and is at least 1 pixel.
        int body = Math.max(spacing - 2, 1);
        for (int i = first; i <= last; i++) {
            Bar bar = source.barAt(i);
            if (bar == null) {
                continue;
            }
            int x = (int) xOf(i);
            // A bar that closes at or above its open takes the up colour.
            g.setColor(bar.close >= bar.open ? style.up : style.down);
            g.drawLine(x, (int) yOf(bar.high), x, (int) yOf(bar.low));
            int top = (int) yOf(Math.max(bar.open, bar.close));
            int bottom = (int) yOf(Math.min(bar.open, bar.close));
            // The body spans open to close and is at least 1 pixel tall, so a bar whose open
            // equals its close still shows.
            g.fillRect(x - body / 2, top, body, Math.max(bottom - top, 1));
        }
    }

    private void paintLine(Graphics2D g, ChartLine line, int first, int last) {
        boolean selected = selectedIndicator != null && line.indicator != null
                && selectedIndicator.equals(line.indicator.getId());
        g.setColor(line.color == null ? style.foreground : line.color);
        // The stroke is at least 1 pixel, plus one when the line's indicator is the selected one.
        g.setStroke(new BasicStroke(Math.max(line.lineWidth, 1) + (selected ? 1 : 0)));
        // A line without an indicator is a horizontal level across the whole plot.
        if (line.indicator == null) {
            int y = (int) yOf(line.level);
            g.drawLine(0, y, (int) region.bounds.getMaxX(), y);
            return;
        }
        if (line.indicator instanceof SignalIndicator) {
            paintMarks(g, line, (SignalIndicator) line.indicator, first, last);
            return;
        }
        double px = 0;
        double py = 0;
        boolean open = false;
        for (int i = first; i <= last; i++) {
            double v = line.valueAt(i);
            // An EMPTY value breaks the line: the next point starts a new segment instead of
            // joining across the gap.
            if (v == Indicator.EMPTY) {
                open = false;
                continue;
            }
            double x = xOf(i);
            double y = yOf(v);
            if (open) {
                // When the colour source holds an Indicator, each segment takes its colour from
                // that indicator's value at the segment's end bar: color2 when it is negative,
                // else color.
                if (line.colorSource != null && line.colorSource.objectValue instanceof Indicator) {
                    g.setColor(((Indicator) line.colorSource.objectValue).valueAt(i) < 0 ? line.color2 : line.color);
                }
                g.draw(new Line2D.Double(px, py, x, y));
            }
            px = x;
            py = y;
            open = true;
        }
        // Restores a 1-pixel stroke for whatever is painted next.
        g.setStroke(new BasicStroke(1));
    }

    /** Draws an arrow up under a long mark and down over a short mark, at the mark's price. */
    private void paintMarks(Graphics2D g, ChartLine line, SignalIndicator signal, int first, int last) {
        // Icons are twice the point size and at least 8 pixels: the default pointSize 5 gives 10.
        int size = Math.max(line.pointSize * 2, 8);
        for (int i = first; i <= last; i++) {
            int code = signal.codeAt(i);
            double price = signal.valueAt(i);
            // Skips bars with code 0, the code -876542310 and bars without a price.
            if (code == 0 || code == -876542310 || price == Indicator.EMPTY) {
                continue;
            }
            // A positive code draws a long mark and a negative one a short mark.
            boolean up = code > 0;
            SignalIcon icon = new SignalIcon(up ? (line.iconLong == null ? SignalIcon.Code.SignalUp : line.iconLong)
                    : (line.iconShort == null ? SignalIcon.Code.SignalDown : line.iconShort),
                    up ? line.color : line.color2, size);
            int x = (int) xOf(i) - size / 2;
            int y = (int) yOf(price);
            // Long icons start 2 pixels below the price; short icons end 2 pixels above it.
            icon.paintIcon(this, g, x, up ? y + 2 : y - size - 2);
        }
    }
}
