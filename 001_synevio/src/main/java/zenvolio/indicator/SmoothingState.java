/*
 * State carrying an average and a deviation. copyFrom casts its argument, so any other state type
 * throws ClassCastException, then copies both fields before deferring to the base copy.
 */
package zenvolio.indicator;

class SmoothingState extends IndicatorState {
    public double average;
    public double deviation;

    public SmoothingState() {

    }


    @Override
    public IndicatorState copyFrom(IndicatorState state) {
        SmoothingState other = (SmoothingState) state;
        this.average = other.average;
        this.deviation = other.deviation;
        return super.copyFrom(state);
    }


    @Override
    public void reset() {
        super.reset();
    }
}
