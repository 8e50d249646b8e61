package zenvolio.indicator;

/**
 * State of a bar of a period indicator: the end of the period that the bar falls in.
 */
public class PeriodState extends IndicatorState {
    public double boundaryTime = -1;

    @Override
    public IndicatorState copyFrom(IndicatorState other) {
        if (other instanceof PeriodState) {
            boundaryTime = ((PeriodState) other).boundaryTime;
        }
        return super.copyFrom(other);
    }
}
