package zenvolio.gui;

import java.awt.Color;

import synevio.types.ColorScheme;
import zenvolio.indicator.Indicator;

/**
 * A group of chart lines drawn in one pane over one value axis: the lines, the indicator the axis follows, the axis
 * range, grid and label levels and the value format.
 */
public class PlotSettings {
    public ChartLine[] points;
    public int pointCount;
    public Indicator indicator;
    public int scaleMode;
    public String label;
    public String description;
    public double scale;
    public ColorScheme dataType;
    public ColorScheme colorScheme;
    public boolean locked = true;
    public boolean highlighted = true;
    public int seriesIndex;
    public double minValue;
    public double maxValue;
    public boolean fixedRange;
    public boolean autoScale = true;
    /** Values of the grid lines. */
    public double[] yValues;
    /** Values labelled on the axis. */
    public double[] zValues;
    public boolean showLegend = true;
    public boolean showGrid = true;
    public boolean filled;
    public Color backgroundColor;

    public PlotSettings(ChartLine[] points, Indicator indicator, int scaleMode, String label, String description,
            double scale) {
        this.points = points;
        this.pointCount = points.length;
        this.indicator = indicator;
        this.scaleMode = scaleMode;
        this.label = label;
        this.description = description;
        this.scale = scale;
    }

    /** A copy; with deep the lines are copied too. */
    public PlotSettings(PlotSettings other, boolean deep) {
        this(other.points.clone(), other.indicator, other.scaleMode, other.label, other.description, other.scale);
        pointCount = other.pointCount;
        if (deep) {
            for (int i = 0; i < pointCount; i++) {
                if (points[i] != null) {
                    points[i] = new ChartLine(points[i]);
                }
            }
        }
        dataType = other.dataType;
        colorScheme = other.colorScheme;
        locked = other.locked;
        highlighted = other.highlighted;
        seriesIndex = other.seriesIndex;
        minValue = other.minValue;
        maxValue = other.maxValue;
        fixedRange = other.fixedRange;
        autoScale = other.autoScale;
        yValues = other.yValues;
        zValues = other.zValues;
        showLegend = other.showLegend;
        showGrid = other.showGrid;
        filled = other.filled;
        backgroundColor = other.backgroundColor;
    }

    /** Makes room for more lines. */
    public void expandPoints() {
        ChartLine[] grown = new ChartLine[Math.max(4, points.length * 2)];
        System.arraycopy(points, 0, grown, 0, pointCount);
        points = grown;
    }
}
