package zenvolio.signal.imps;

import zenvolio.indicator.BarState;
import zenvolio.indicator.DoubleSetting;
import zenvolio.indicator.IndicatorState;
import zenvolio.indicator.ParameterSet;
import zenvolio.signal.SignalIndicator;
import zenvolio.signal.SignalValue;

/**
 * Stop-and-reverse signal: a stop trails the trend and closes in on its extreme price by a fixed
 * part (the step, in percent) of the distance each bar. Code 2 when the price crosses the stop
 * upwards, -2 when it crosses it downwards, marked at the stop; the stop then starts again from
 * the extreme of the trend that ended. <p>
 *
 * The original class is missing: its computation was worked out from the state it keeps,
 * SimpleState (the stop in rate, the extreme price, the trend direction), and from ParabolicSarSignal.
 */
public class PrimarySignalImplH extends SignalIndicator {

	private static final String[] keys = { "", "" };

	public PrimarySignalImplH ( String name ) { super( name, keys[0], keys[0] ); }

	public double step;
	protected DoubleSetting stepParam;

	@Override
	public synchronized void registerPlots ( ParameterSet sink ) {
		sink.add(stepParam = new DoubleSetting(null,getId(),keys[0],keys[1],2.0));
		super.registerPlots(sink);
	}

	@Override
	public synchronized void onInit () {
		step = stepParam.value/100.0;
		super.onInit();
	}

	@Override
	public IndicatorState createState () {
		return new SimpleState();
	}

	@Override
	public boolean accept ( IndicatorState state1, IndicatorState curState, double filter ) {
		if ( super.accept( state1, curState, filter ) ) {
			baseInd.fillCode( curState.index, baseRange );
			// -8.7654231E08 marks an empty value
			if ( baseRange.price != -8.7654231E08 ) {
				SimpleState targ = (SimpleState)curState;
				targ.trend = 1;
				targ.extreme = baseRange.getIndex();
				targ.rate = baseRange.getLower();
				return true;
			}
		}
		return false;
	}

	@Override
	public void computeSignal ( IndicatorState state,
			IndicatorState tstate, double filter, BarState prevBar, BarState curBar, SignalValue out ) {

		SimpleState tempState = (SimpleState)state;
		SimpleState newState = (SimpleState)tstate;
		boolean up = tempState.trend > 0;

		if ( up ? curBar.getLower() <= tempState.rate : curBar.getIndex() >= tempState.rate ) {
			// changing trend
			newState.trend = -tempState.trend;
			newState.rate = tempState.extreme;
			newState.extreme = up ? curBar.getLower() : curBar.getIndex();
			out.strength = up ? -2 : 2;
			out.price = tempState.rate;
			return;
		}

		newState.extreme = up ? Math.max( tempState.extreme, curBar.getIndex() ) : Math.min( tempState.extreme, curBar.getLower() );
		newState.rate = tempState.rate + step * ( newState.extreme - tempState.rate );
		if ( up ? newState.rate > curBar.getLower() : newState.rate < curBar.getIndex() )
			newState.rate = up ? curBar.getLower() : curBar.getIndex();
	}
}
