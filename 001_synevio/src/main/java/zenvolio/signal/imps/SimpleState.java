package zenvolio.signal.imps;

import zenvolio.indicator.ComboButtonModel;

class SimpleState extends ComboButtonModel {
	public double rate;
	public double extreme;
	public double trend;
	
	@Override
	public ComboButtonModel copyFrom ( ComboButtonModel source ) {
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
