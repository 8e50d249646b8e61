package zenvolio.indicator;

/**
 * State holding the top and bottom of a range.
 */
@SuppressWarnings("serial")
class RangeState extends IndicatorState {
	
	public double top;
	public double bottom;

	public RangeState() {
	}
	
	@Override
	public IndicatorState copyFrom(IndicatorState copyPtr) {
		RangeState foo = (RangeState) copyPtr;

		this.top = foo.top;
		this.bottom = foo.bottom;

		return super.copyFrom(copyPtr);
	}
	
	@Override
	public void reset() {
		super.reset();
	}
}
