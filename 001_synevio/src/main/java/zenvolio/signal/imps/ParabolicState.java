package zenvolio.signal.imps;

import zenvolio.indicator.ComboButtonModel;

class ParabolicState extends ComboButtonModel {
	public double rate;
	public double extreme;
	public double sar;
	public double limit;
	public boolean trend;
	
	@Override
	public ComboButtonModel copyFrom ( ComboButtonModel source ) {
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
