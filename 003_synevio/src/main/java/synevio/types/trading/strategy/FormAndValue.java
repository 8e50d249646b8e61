/*
 * Holds a formula string with the value it evaluated to, comparing them by case-insensitive
 * formula text plus value and printing them as formula/value.
 */
package synevio.types.trading.strategy;

import synevio.types.Utils;

import java.math.BigDecimal;

// Contains an expression (formula) and the result of its evaluation
public class FormAndValue {
	public String formula;
	public Object value;

	public FormAndValue() {
		// Starts with an empty formula rather than null, so equals can call equalsIgnoreCase on
		// it.
		formula = "";
		value = null;
	}
	
	public FormAndValue(String formula, Object value) {
		this.formula = formula;
		this.value = value;
	}

	@Override
	public String toString() {
		// The empty-string prefix makes null parts print as "null".
		return ("" + formula + "/" + value);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		
		FormAndValue other = (FormAndValue)obj;
		return (this.formula.equalsIgnoreCase(other.formula) &&
				Utils.equalObject(this.value, other.value));
	}
	
	// Convenience method
	public BigDecimal valueBD() {
		// Returns null for a null value and throws ClassCastException if the value is not a
		// BigDecimal.
		return (BigDecimal)value;
	}
	
}
