/*
 * Holds an integer spinner value kept between one and Lorritix.maxSpinnerValue, moved by the
 * increment of one set in the constructor. getNextValue and getPreviousValue both go through step,
 * which stores the new value and fires a state change before returning it, so asking for a
 * neighbouring value already moves the spinner.
 */
package synevio.strategyframe.renderers;

import synevio.Lorritix;
import synevio.guiBuilder.PriceSpinnerModel;

import java.math.BigDecimal;

public class BoundedSpinnerModel extends PriceSpinnerModel {

	private static final long serialVersionUID = 1L;
	private Integer value = 1;
	private Integer minimum;
	private Integer maximum;
	
	/**
	 * Shared switch read by the renderers and editors in this package; TickMarkRenderer can flip
	 * it while painting.
	 */
	public static boolean disabled;

	public BoundedSpinnerModel() {

		this.minimum = 1;
		this.maximum = Lorritix.maxSpinnerValue;
		this.setMinIncrement(BigDecimal.ONE);
	}
	
	/**
	 * Only a positive direction with disabled clear adds the increment; every other call subtracts
	 * it. Example: at one, stepping down gives zero, which Math.max lifts back to one.
	 */
	private Integer step(int direction) {

		if (!disabled) {
			if (direction > 0) {

				if (!disabled) {
					this.value = this.value + (int) this.getMinIncrement().intValue();
					this.value = Math.min(this.value, this.maximum);
					this.value = Math.max(this.value, this.minimum);

					this.fireStateChanged();

					return this.value;
				}
				

			}
		}
		
		

		this.value = this.value - (int) this.getMinIncrement().intValue();
		this.value = Math.min(this.value, this.maximum);
		this.value = Math.max(this.value, this.minimum);

		this.fireStateChanged();

		return this.value;

	}


	public Object getNextValue() {

		return this.step(1);

	}

	
	public Object getPreviousValue() {
		return this.step(-1);
	}

	
	public Object getValue() {
		return this.value;
	}

	
	/**
	 * A non-Integer argument fails the cast; numbers outside the range are clamped, not rejected.
	 */
	public void setValue(Object newValue) {

		this.value = (Integer) newValue;
		this.value = Math.min(this.value, this.maximum);
		this.value = Math.max(this.value, this.minimum);

		this.fireStateChanged();
	}

}
