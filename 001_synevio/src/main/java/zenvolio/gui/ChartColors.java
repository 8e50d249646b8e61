/*
 * Holds the default colours of the cursor, grid, level, trend, fast and slow, difference,
 * histogram, average, band, support, resistance, pivot and Ichimoku lines as constants. Many names
 * are aliases assigned from an earlier constant, so they refer to the same Color object. Changing
 * the first constant of a group changes every alias that copies it.
 */
package zenvolio.gui;

import java.awt.Color;

/**
 * Default colours of chart lines and chart parts.
 */
public class ChartColors {
    public static final Color CURSOR = Color.YELLOW;
    public static final Color GRIDLINE = Color.LIGHT_GRAY;
    public static final Color defaultLineColor = Color.BLUE;
    /**
     * An alias of defaultLineColor; it is declared after it because a static field can't read a
     * later one by simple name, which would not compile.
     */
    public static final Color DEFAULT_LINE_COLOR = defaultLineColor;
    public static final Color levelLine = Color.GRAY;
    public static final Color trendLineColor = Color.BLUE;
    public static final Color fastLine = Color.BLUE;
    public static final Color slowLine = Color.RED;
    /**
     * defaultFast and defaultSlow copy fastLine and slowLine, so they stay blue and red with them.
     */
    public static final Color defaultFast = fastLine;
    public static final Color defaultSlow = slowLine;
    /**
     * A dark green (0, 128, 0), shared by COLOR_DIFF on the next line.
     */
    public static final Color defaultDiff = new Color(0, 128, 0);
    public static final Color COLOR_DIFF = defaultDiff;
    public static final Color COLOR_DIFF_SMOOTH = Color.MAGENTA;
    public static final Color COLOR_HISTOGRAM = Color.GRAY;
    /**
     * An orange (255, 128, 0); averageLine and defaultAverageColor both alias it.
     */
    public static final Color movingAverageDefault = new Color(255, 128, 0);
    public static final Color averageLine = movingAverageDefault;
    public static final Color defaultAverageColor = movingAverageDefault;
    /**
     * A teal (0, 128, 128) that the three band names below alias.
     */
    public static final Color bandLine = new Color(0, 128, 128);
    public static final Color bandLineColor = bandLine;
    public static final Color bandDefault = bandLine;
    public static final Color defaultBandColor = bandLine;
    public static final Color kDefaultSupport = new Color(0, 160, 0);
    public static final Color kDefaultResistance = new Color(200, 0, 0);
    public static final Color kDefaultPivot = Color.BLUE;
    public static final Color ichimokuPrice = Color.BLACK;
    public static final Color ichimokuConversion = Color.BLUE;
    public static final Color ichimokuBase = new Color(128, 0, 0);
    public static final Color ichimokuLeadingA = new Color(0, 160, 0);
    public static final Color ichimokuLeadingB = new Color(200, 0, 0);
    public static final Color ichimokuLagged = new Color(128, 0, 128);
}
