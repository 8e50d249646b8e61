/*
 * A spinner model that holds a price as a BigDecimal, kept between zero and Integer.MAX_VALUE,
 * with Defs.INVALID_BIG_DECIMAL standing for no value. Prices go to and from text through the
 * security definition: setValue parses strings with unformatPrice, and getValue formats with
 * formatPrice. getValue returns an empty string while the value or the definition is missing.
 * Stepping needs setSecurityDefinition2 to be called first, because without a definition stepBy
 * yields the invalid marker.
 */
package synevio.autostrategy;

import synevio.types.Defs;
import synevio.types.Utils;
import synevio.types.trading.SecurityDefinition;

import java.math.BigDecimal;
import java.math.MathContext;

public class PriceSpinnerModel extends synevio.guiBuilder.PriceSpinnerModel
{
	private static final long serialVersionUID = 1L;
	private BigDecimal minValue, maxValue;
	private BigDecimal value;
	private SecurityDefinition securityDefinition2 = null;
	
	public PriceSpinnerModel()
	{
		this.value = Defs.INVALID_BIG_DECIMAL;
		this.setMinIncrement (Defs.INVALID_BIG_DECIMAL);
		this.minValue = BigDecimal.ZERO;
		this.maxValue = Utils.bigDecimalValueOf(Integer.MAX_VALUE);
	}
	
	public SecurityDefinition getSecurityDefinition2()
	{
		return this.securityDefinition2;
	}
	
	public void setSecurityDefinition2 (SecurityDefinition symbol)
	{
		this.securityDefinition2 = symbol;
		// The step size is fixed here from the increment at the current value, while getTickSize
		// recomputes it on each call. The symbol must not be null.
		this.setMinIncrement(this.securityDefinition2.getMinPriceIncrement(this.value));
	}
	
	public BigDecimal getTickSize ()
	{
		// With no definition, the tick size falls back to minValue, which is zero.
		BigDecimal tickSize = this.minValue;
		if (this.securityDefinition2 != null)
			tickSize = this.securityDefinition2.getMinPriceIncrement(this.value);
		return tickSize;
	}
	
	public BigDecimal getMaxValue ()
	{
		return this.maxValue;
	}
	
	public BigDecimal getBaseValue ()
	{
		return super.getMinIncrement();
	}
	
	private BigDecimal stepBy (int amount)
	{
		if (this.securityDefinition2 == null)
		{
			// No security definition set
			return (Defs.INVALID_BIG_DECIMAL);
		}
		
		if (this.value == null)
			this.value = BigDecimal.ZERO;
		BigDecimal value = this.value;
		if (value.compareTo(Defs.INVALID_BIG_DECIMAL) == 0)
			value = this.value = BigDecimal.ZERO;
		
		// For example, 10.00 with a base increment of 0.05 and amount -1 gives 9.95. The product
		// is rounded to DECIMAL64 precision.
		value = value.add(getBaseValue().multiply(Utils.bigDecimalValueOf(amount), MathContext.DECIMAL64));
		
		{
			BigDecimal tickSize = this.getTickSize();
			// This keeps the result from falling below one tick. Stepping down from 0.05 with a
			// 0.05 tick gives 0.00, which is raised back to 0.05.
			if (tickSize.compareTo(value) > 0)
				value = tickSize;
			
			BigDecimal max = this.getMaxValue();
			if (value.compareTo(max) > 0)
				value = max;
		}
		
		return (value);
	}
	
	@Override
	public Object getNextValue ()
	{
		// Storing through setValue clamps the result and notifies listeners, and the formatted
		// string is returned.
		this.setValue(this.stepBy(+1));
		return this.getValue();
	}
	
	@Override 
	public Object getPreviousValue ()
	{
		this.setValue(this.stepBy(-1));
		return (this.getValue());
	}
	
	@Override
	public Object getValue ()
	{
		if ((this.value == null) || (this.value.compareTo(Defs.INVALID_BIG_DECIMAL) == 0))
			return "";
		if (this.securityDefinition2 == null)
			return "";
		return this.securityDefinition2.formatPrice(this.value);
	}
	
	@Override
	public void setValue (Object value)
	{
		// Types that are not handled leave the invalid marker, which is then clamped like any
		// other value.
		BigDecimal nueValue = Defs.INVALID_BIG_DECIMAL;
		if (value instanceof String)
		{
			if (this.securityDefinition2 != null)
				nueValue = this.securityDefinition2.unformatPrice((String) value);
			else
				nueValue = Defs.INVALID_BIG_DECIMAL;
		}
		else if (value instanceof BigDecimal)
		{
			nueValue = (BigDecimal) value;
		}
		else if (value instanceof Integer)
		{
			nueValue = Utils.bigDecimalValueOf(((Integer) value).intValue());
		}
		// A string that unformatPrice cannot parse to a value leaves the model unchanged.
		if (nueValue == null)
			return;
		if (nueValue.compareTo(this.minValue) < 0)
			nueValue = this.minValue;
		if (nueValue.compareTo(this.maxValue) > 0)
			nueValue = this.maxValue;
		// compareTo ignores scale, so 1.0 and 1.00 count as equal, and no event fires unless the
		// value really changes.
		if (this.value.compareTo(nueValue) == 0)
			return;
		this.value = nueValue;
		
		this.fireStateChanged();
	}
}
