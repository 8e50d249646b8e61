/*
 * Per-bar Parabolic SAR state holding the rate, extreme, SAR, limit and trend flag. copyFrom
 * copies all five before the inherited fields, and reset adds nothing beyond the base reset.
 */
package zenvolio.signal.imps;

import zenvolio.indicator.IndicatorState;

class ParabolicState extends IndicatorState {
	public double rate;
	public double extreme;
	public double sar;
	public double limit;
	public boolean trend;
	
	@Override
	public IndicatorState copyFrom ( IndicatorState source ) {
		ParabolicState as = (ParabolicState)source;
		rate = as.rate;
		extreme = as.extreme;
		trend = as.trend;
		sar = as.sar;
		limit = as.limit;
		super.copyFrom(source);
		return this;
	}
	
	@Override
	public void reset () {
		super.reset();
	}
}
