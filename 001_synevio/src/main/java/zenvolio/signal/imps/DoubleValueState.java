/*
 * Signal snapshot that carries one double and copies it together with the inherited snapshot
 * fields whenever the engine copies state.
 */
package zenvolio.signal.imps;

import zenvolio.indicator.IndicatorState;
import zenvolio.signal.SignalSnapshot;

public class DoubleValueState extends SignalSnapshot {

	public double value = 0;
	
	@Override
	public DoubleValueState copyFrom(IndicatorState source) {
		assert ( source instanceof DoubleValueState );
		value = ((DoubleValueState)source).value;
		return (DoubleValueState)super.copyFrom(source);
	}	

	
}
