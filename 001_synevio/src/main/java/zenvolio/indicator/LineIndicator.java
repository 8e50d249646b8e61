package zenvolio.indicator;

/**
 * One line of a fan ({@link FanIndicator}): from the fan's start point through its level's share of the rise to the
 * stop point.
 */
public class LineIndicator extends Indicator {
    /** Share of the rise from the start to the stop price that the line reaches at the stop time. */
    public double percent;

    public LineIndicator(String id, String name, String description) {
        super(id, name, description);
    }
}
