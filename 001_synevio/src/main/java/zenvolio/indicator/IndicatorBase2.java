/*
 * Holds one indicator parameter's description and current setting. The main constructor takes the
 * fixed fields and starts value at the default. select and setIndex move position inside the
 * half-open range from first to limit, and state records a rejected choice. The copy constructor
 * reuses the main one and then carries over the changeable fields; clone is built on it.
 */
package zenvolio.indicator;

import java.text.DecimalFormat;

/**
 * A parameter of an indicator: its key, its type (1 a text choice, 2 a number, 3 a source indicator), the range of
 * choices it offers and its current value.
 */
public class IndicatorBase2 implements Cloneable {
    /**
     * Shared by every parameter that takes it: it prints at most four decimals and drops trailing
     * zeros, so 2.50 shows as 2.5 and 3.0 as 3.
     */
    public static final DecimalFormat defaultFormat = new DecimalFormat("0.####");

    public Marker marker;
    public String owner;
    public String name;
    public String description;
    public int cellType;
    public int first;
    public int limit;
    public double defaultValue;
    public DecimalFormat format;
    public Class<?> sourceClass;
    public int state;
    /**
     * Stays -1 until select accepts a choice, and a rejected choice leaves it as it was.
     */
    public int position = -1;
    public double value;
    public Object objectValue;
    public String sourceName;

    public IndicatorBase2() {
    }

    public IndicatorBase2(Marker marker, String owner, String name, String description, int cellType, int first,
            int limit, double defaultValue, DecimalFormat format, Class<?> sourceClass) {
        this.marker = marker;
        this.owner = owner;
        this.name = name;
        this.description = description;
        this.cellType = cellType;
        this.first = first;
        this.limit = limit;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
        this.format = format;
        this.sourceClass = sourceClass;
    }

    public IndicatorBase2(IndicatorBase2 other) {
        this(other.marker, other.owner, other.name, other.description, other.cellType, other.first, other.limit,
                other.defaultValue, other.format, other.sourceClass);
        // The main constructor resets value to the default, so the current value and the selection
        // fields are copied after it. objectValue is the same reference, not a copy.
        value = other.value;
        objectValue = other.objectValue;
        sourceName = other.sourceName;
        position = other.position;
        state = other.state;
    }

    @Override
    public Object clone() {
        return new IndicatorBase2(this);
    }

    /** Makes the choice at the given position the current value. */
    public boolean select(int i) {
        // The range is half-open: with first 0 and limit 3, choices 0, 1 and 2 are taken and 3
        // fails.
        if (i < first || i >= limit) {
            return outOfRange();
        }
        position = i;
        return true;
    }

    protected boolean outOfRange() {
        state = -1;
        return false;
    }

    public void setIndex(int i) {
        // Clears any earlier failure first, so state ends at 0 when i is in range and at -1 when
        // it is not; the result of select is dropped.
        state = 0;
        select(i);
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return cellType;
    }

    public int getFirstIndex() {
        return first;
    }

    public int getEndIndex() {
        return limit;
    }

    public Class<?> getSourceClass() {
        return sourceClass;
    }

    public double getDoubleValue() {
        return value;
    }

    public void setDoubleValue(double v) {
        value = v;
    }

    public String getStringValue() {
        return objectValue == null ? null : objectValue.toString();
    }

    public void setStringValue(String s) {
        objectValue = s;
    }

    public void setSourceName(String s) {
        sourceName = s;
    }
}
