/*
 * State carrying one int; copyFrom copies it before the base fields, and reset leaves it
 * unchanged.
 */
package zenvolio.indicator;

class IntState extends IndicatorState {
    public int value;

    public IntState() {
    }

    @Override
    public IndicatorState copyFrom(IndicatorState indicatorState) {
        this.value = ((IntState) indicatorState).value;
        return super.copyFrom(indicatorState);
    }

    @Override
    public void reset() {
        super.reset();
    }
}
