/*
 * State carrying two doubles; copyFrom copies both, then the base fields through super, and reset
 * leaves both unchanged.
 */
package zenvolio.indicator;

class PairState extends IndicatorState {
    public double first;
    public double second;

    public PairState() {
    }

    @Override
    public IndicatorState copyFrom(IndicatorState indicatorState) {
        PairState pairState = (PairState) indicatorState;
        this.first = pairState.first;
        this.second = pairState.second;
        return super.copyFrom(indicatorState);
    }

    @Override
    public void reset() {
        super.reset();
    }
}
