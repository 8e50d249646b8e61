package zenvolio.indicator;

/**
 * An output line of an option-value indicator ({@link IndicatorSeries2}); pickers ask for it by its class.
 */
public class IndicatorSeriesFilter extends Indicator {
    public IndicatorSeriesFilter(String id, String name, String description) {
        super(id, name, description);
    }
}
