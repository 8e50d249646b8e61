package zenvolio.indicator;

/**
 * A parameter naming the indicator an indicator reads (type 3), restricted to the given class.
 */
public class LevelSeries extends IndicatorBase2 {
    public LevelSeries(Marker marker, String owner, String name, String description, int type, Class<?> sourceClass) {
        super(marker, owner, name, description, type, 0, 0, 0, defaultFormat, sourceClass);
    }

    public LevelSeries(LevelSeries other) {
        super(other);
    }

    @Override
    public Object clone() {
        return new LevelSeries(this);
    }

    public Indicator getIndicator() {
        return objectValue instanceof Indicator ? (Indicator) objectValue : null;
    }
}
