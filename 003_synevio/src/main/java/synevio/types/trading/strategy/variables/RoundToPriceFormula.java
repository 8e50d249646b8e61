package synevio.types.trading.strategy.variables;

import synevio.types.Defs;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Rounds each price coming out of a formula to the nearest multiple of the price increment. */
public class RoundToPriceFormula extends StrategyParam.RoundVariableToPriceFormula {
	public RoundToPriceFormula(String incrFormulaName) { super(incrFormulaName); }

	public static BigDecimal round(BigDecimal price, BigDecimal incr) {
		if (price == null || incr == null || incr.signum() <= 0 || price.compareTo(Defs.INVALID_BIG_DECIMAL) == 0
				|| incr.compareTo(Defs.INVALID_BIG_DECIMAL) == 0)
			return price;
		return price.divide(incr, 0, RoundingMode.HALF_UP).multiply(incr);
	}
}
