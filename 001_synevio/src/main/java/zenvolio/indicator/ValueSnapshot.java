/*
 * Per-bar indicator state carrying one double value. copyFrom takes that value from another
 * ValueSnapshot, throwing ClassCastException for any other state type, then copies the base
 * fields. update defers to the base.
 */
package zenvolio.indicator;

public class ValueSnapshot extends IndicatorState 
{
    public double value;

    /********************************************************************/

    public ValueSnapshot() {
        super();
    }

    /********************************************************************/

    @Override
    public IndicatorState copyFrom(IndicatorState other) 
    {
        ValueSnapshot src = (ValueSnapshot) other;
        value = src.value;
        return super.copyFrom(other);
    }

    /********************************************************************/

    @Override
    public void update() 
    {
        super.update();
    }

    /********************************************************************/
}
