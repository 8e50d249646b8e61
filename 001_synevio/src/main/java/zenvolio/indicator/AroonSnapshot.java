/*
 * Holds the bar index and value of a high and of a low as indicator state; copyFrom copies all
 * four before delegating to the base, and reset only resets the base, so the four keep their
 * values.
 */
package zenvolio.indicator;

class AroonSnapshot extends IndicatorState {
    public int highIndex;
    public double highValue;
    public int lowIndex;
    public double lowValue;

    public AroonSnapshot() {
    }

    @Override
    public IndicatorState copyFrom(IndicatorState indicatorState) {
        AroonSnapshot aroonSnapshot = (AroonSnapshot) indicatorState;
        this.highIndex = aroonSnapshot.highIndex;
        this.highValue = aroonSnapshot.highValue;
        this.lowIndex = aroonSnapshot.lowIndex;
        this.lowValue = aroonSnapshot.lowValue;
        return super.copyFrom(indicatorState);
    }

    @Override
    public void reset() {
        super.reset();
    }
}
