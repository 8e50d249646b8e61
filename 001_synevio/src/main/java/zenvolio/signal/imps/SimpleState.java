/*
 * State holding rate, extreme and trend as doubles. copyFrom copies them before delegating, and
 * reset sets rate to -1 before the base reset.
 */
package zenvolio.signal.imps;

import zenvolio.indicator.IndicatorState;

class SimpleState extends IndicatorState {
	public double rate;
	public double extreme;
	public double trend;
	
	@Override
	public IndicatorState copyFrom ( IndicatorState source ) {
		SimpleState as = (SimpleState)source;
		rate = as.rate;
		extreme = as.extreme;
		trend = as.trend;
		return super.copyFrom(source);
	}
	
	@Override
	public void reset () {
		rate = -1;
		super.reset();
	}
}
