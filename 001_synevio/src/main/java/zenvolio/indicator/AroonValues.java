/*
 * Indicator state with an index and a value for both a high and a low; copyFrom copies these four,
 * then the base fields via super, while reset leaves the four untouched.
 */
package zenvolio.indicator;

class AroonValues extends IndicatorState {
    public int highIndex;
    public double highValue;
    public int lowIndex;
    public double lowValue;

    public AroonValues() {
    }

    @Override
    public IndicatorState copyFrom(IndicatorState indicatorState) {
        AroonValues aroonValues = (AroonValues) indicatorState;
        this.highIndex = aroonValues.highIndex;
        this.highValue = aroonValues.highValue;
        this.lowIndex = aroonValues.lowIndex;
        this.lowValue = aroonValues.lowValue;
        return super.copyFrom(indicatorState);
    }

    @Override
    public void reset() {
        super.reset();
    }
}
