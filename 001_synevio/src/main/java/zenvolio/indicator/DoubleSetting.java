package zenvolio.indicator;

/**
 * A number parameter that takes any value.
 */
public class DoubleSetting extends IndicatorBase2 {
    public DoubleSetting(Marker marker, String owner, String name, String description, double defaultValue) {
        super(marker, owner, name, description, 2, 0, 0, defaultValue, defaultFormat, null);
    }

    /** A number kept as its text (e.g. a price step), read with getString. */
    public DoubleSetting(Marker marker, String owner, String name, String description, String defaultValue) {
        super(marker, owner, name, description, 1, 0, 0, 0, defaultFormat, null);
        objectValue = defaultValue;
    }

    public DoubleSetting(DoubleSetting other) {
        super(other);
    }

    @Override
    public Object clone() {
        return new DoubleSetting(this);
    }
}
