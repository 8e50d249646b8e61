package zenvolio.gui;

import java.awt.Color;

import synevio.types.ColorScheme;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.ValueSeries;

/**
 * One line of a chart pane: the values of an indicator, a horizontal level, or the marks of a signal drawn at the
 * values of another indicator; with its colours, width, style and label.
 */
public class ChartLine {
    public static boolean U;
    public static boolean controlFlag;
    public static boolean flowFlag;

    public Indicator indicator;
    /** For signal marks: the indicator whose values place the marks. */
    public Indicator reference;
    /** The value of a horizontal line, used when there is no indicator. */
    public double level = Indicator.EMPTY;
    public Color color;
    /** Colour of falling values or short marks. */
    public Color color2;
    public Color highlightColor;
    public Color labelColor;
    public Color fillColor;
    public int lineWidth = 1;
    public int style;
    public String label;
    public String subjectId;
    public String displayWithId;
    /** Number of bars the line is drawn to the right. */
    public int offset;
    /** Where signal marks are drawn. */
    public int placement;
    public int labelMode;
    public int fillMode;
    public int drawMode;
    public int flags;
    public int type;
    public int typeId;
    public int mode;
    public int valueMode;
    public int pointSize = 5;
    public ColorScheme format;
    public boolean noForwardExtend;
    public boolean includeInScaling = true;
    public ValueSeries colorSource;
    public SignalIcon.Code iconLong;
    public SignalIcon.Code iconShort;
    /** Gives the icon and the text of a signal's mark, or null. */
    public ValueDescriber iconProvider;

    public ChartLine() {
    }

    public ChartLine(ChartLine other) {
        indicator = other.indicator;
        reference = other.reference;
        level = other.level;
        color = other.color;
        color2 = other.color2;
        highlightColor = other.highlightColor;
        labelColor = other.labelColor;
        fillColor = other.fillColor;
        lineWidth = other.lineWidth;
        style = other.style;
        label = other.label;
        subjectId = other.subjectId;
        displayWithId = other.displayWithId;
        offset = other.offset;
        placement = other.placement;
        labelMode = other.labelMode;
        fillMode = other.fillMode;
        drawMode = other.drawMode;
        flags = other.flags;
        type = other.type;
        typeId = other.typeId;
        mode = other.mode;
        valueMode = other.valueMode;
        pointSize = other.pointSize;
        format = other.format;
        noForwardExtend = other.noForwardExtend;
        includeInScaling = other.includeInScaling;
        colorSource = other.colorSource;
        iconLong = other.iconLong;
        iconShort = other.iconShort;
        iconProvider = other.iconProvider;
    }

    /** A horizontal line at the level. */
    public ChartLine(double level, Color color) {
        this.level = level;
        this.color = color;
        this.color2 = color;
        this.includeInScaling = false;
    }

    public ChartLine(Indicator indicator, Color color, int lineWidth) {
        this(indicator, color, color, lineWidth, null);
    }

    public ChartLine(Indicator indicator, Color color, Color color2, int lineWidth, String label) {
        this.indicator = indicator;
        this.color = color;
        this.color2 = color2;
        this.lineWidth = lineWidth;
        this.label = label;
    }

    /** The marks of a signal, placed by the reference indicator's values. */
    public ChartLine(Indicator signal, Indicator reference, String subjectId, int placement, SignalIcon.Code iconLong,
            SignalIcon.Code iconShort, int style) {
        this.indicator = signal;
        this.reference = reference;
        this.subjectId = subjectId;
        this.placement = placement;
        this.iconLong = iconLong;
        this.iconShort = iconShort;
        this.style = style;
        this.color = Color.GREEN.darker();
        this.color2 = Color.RED;
        this.includeInScaling = false;
    }

    /** The value of the line at bar i, or EMPTY. */
    public double valueAt(int i) {
        if (indicator == null) {
            return level;
        }
        return indicator.valueAt(i - offset);
    }
}
