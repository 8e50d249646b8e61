package zenvolio.signal;

import zenvolio.indicator.Bar;
import zenvolio.indicator.IndicatorState;

// Bar descendant extended with signal tracking fields
public class SignalSnapshot extends Bar {

	// Indicator used for primary data
	public SignalSeriesView series = null;

	// Signal value template
	public SignalValue signal;

	@Override
	public SignalSnapshot copyFrom(IndicatorState other) {
		assert(other instanceof SignalSnapshot);

		SignalSnapshot obj = (SignalSnapshot)other;
		this.series = obj.series;
		this.signal = obj.signal;

		return (SignalSnapshot)super.copyFrom(other);
	}

	@Override
	public void reset() {
		this.series = null;
		this.signal = null;

		super.reset();
	}
}
