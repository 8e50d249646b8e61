/*
 * Holds an Integer kept between a minimum and a maximum, stepping by the inherited minimum
 * increment, which is fixed at one. getNextValue and getPreviousValue both go through step, which
 * commits the new value via setValue and returns it. A change event fires only when the stored
 * value actually changes, or on the first set after a null value.
 */
package synevio.spinners.models;

import synevio.guiBuilder.PriceSpinnerModel;

import java.math.BigDecimal;

/**
 * A Model for JSpinner widgets displaying Integer values within a range.
 */
public class IntegerSpinnerModel extends PriceSpinnerModel {
    private static final long serialVersionUID = 1L;
    private Integer minimum, maximum, currentValue;

    public IntegerSpinnerModel(Integer initialValue, Integer minRange, Integer maxRange) {
        currentValue = initialValue;
        minimum = minRange;
        maximum = maxRange;
        setMinIncrement(BigDecimal.ONE);
    }

    public IntegerSpinnerModel() {
        currentValue = 1;
        minimum = 0;
        maximum = 1000000000;
        setMinIncrement(BigDecimal.ONE);
    }

    /**
     * Any n above zero adds the increment; zero or below subtracts it. For example, with the
     * default bounds and value 1000000000, adding one gives 1000000001, which setValue clamps back
     * to 1000000000.
     */
    private Integer step(int n) {
        Integer value = currentValue;
        if(n > 0) {
            value = value + getMinIncrement().intValue();
        }
        else {
            value = value - getMinIncrement().intValue();
        }
        this.setValue(value);
        return currentValue;
    }

    @Override
    public Object getNextValue() {
          return step(1);
    }

    @Override
    public Object getPreviousValue() {
          return step(-1);
    }

    @Override
    public Object getValue()  {
        return currentValue;
    }

    @Override
    public void setValue(Object value){
        Integer oldValue = currentValue;
        currentValue = (Integer) value;
        // the sentinel value -876542310 is not clamped to the range
        if(currentValue.compareTo(-876542310) != 0)  {
            currentValue = Math.min(currentValue, maximum);
            currentValue = Math.max(currentValue, minimum);
        }

        // Covers only a model built with a null initial value. Its first setValue always notifies
        // listeners.
        if(oldValue == null) {
            fireStateChanged();
            return;
        }
        // Clamping can leave the value unchanged, as at the maximum, and then no event fires.
        if(currentValue.equals(oldValue)) return;
        fireStateChanged();
    }

    public Integer getCurrentValue() {
        return currentValue;
    }
}
