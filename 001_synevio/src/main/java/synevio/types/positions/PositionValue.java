/*
 * Holds a BigDecimal amount and an integer scale that are set independently, so setting a value
 * never applies the stored scale; the no-argument form starts at zero with scale 0.
 */
package synevio.types.positions;

import synevio.types.trading.SecurityDefinition;

import java.math.BigDecimal;

public class PositionValue {
	private BigDecimal value;
	private int scale;
	
	public PositionValue (){
		this (0, BigDecimal.ZERO);
	}

	public PositionValue (int scale, BigDecimal value){
		this.value = value;
		this.scale = scale;
	}

	public void setValue (BigDecimal value){
		this.value = value;
	}
	
	public void setValue (double value){
		this.value = BigDecimal.valueOf(value);
	}

	public BigDecimal getValue (){
		return value;
	}
	
	/**
	 * Rounds half-even to the security's scale, e.g. 2.345 at scale 2 gives 2.34 and 2.355 gives
	 * 2.36.
	 */
	public static BigDecimal scaleValue (double value, SecurityDefinition security){
		return BigDecimal.valueOf(value).setScale(security.getScale().intValue(), BigDecimal.ROUND_HALF_EVEN);
	}	
	
	public void setScale2 (int scale){
		this.scale = scale;
	}

	public int getScale (){
		return this.scale;
	}
}
