/*
 * Wraps an existing indicator, found by a fixed name, as a signal. onInit looks the indicator up,
 * keeps it only if it is an IndicatorBase, wraps it in a SignalSeriesView and adds it to
 * leftChildren before base initialisation. evaluate then reads each bar's series into tempValue,
 * remaps strength through the level codes, offsets price through the exit codes, normalizes the
 * value and records it with addEntry. When the indicator has no series for a bar, a zero-strength
 * entry with the empty-price marker is recorded instead.
 */
package zenvolio.signal.imps;

import zenvolio.indicator.BarState;
import zenvolio.indicator.IndicatorState;
import zenvolio.indicator.IndicatorBase;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.ParameterSet;
import zenvolio.signal.SignalIndicator;
import zenvolio.signal.SignalSeriesView;

public class IndicatorSignal extends SignalIndicator {

	public IndicatorSignal ( String name ) { super( name, indicatorName, indicatorName ); }

	@Override
	public void registerPlots ( ParameterSet sink ) { 
		
		super.registerPlots(sink);
	}

	@Override
	public Class<?> baseType() { return IndicatorBase.class; }
	
	IndicatorBase indicator; 
	SignalSeriesView indicatorState;
	
	private static final String indicatorName = decode( "" );
	
	// XOR-decodes an obfuscated string literal
	private static String decode ( String s ) {
		char[] cs = s.toCharArray();
		int i = 0;
		while (i < cs.length) {
			int key;
			// The key repeats every five characters, so the character at position 7 uses the
			// case-2 key.
			switch ( i % 5 ) {
				case 0: key = 59; break;
				case 1: key = 6; break;
				case 2: key = 97; break;
				case 3: key = 64; break;
				default: key = 55; break;
			}
			cs[i] = (char)( cs[i] ^ key );
			i++;
		}
		// intern() returns the pooled instance, so equal names share one String object.
		return new String( cs ).intern();
	}
	
	@Override
	public void onInit () {
		
		Indicator ind  = getIndicator( indicatorName );
		// instanceof is already false for null, so this test rejects both a missing indicator and
		// one of another type.
		if ( ind != null && ind instanceof IndicatorBase )
			indicator = (IndicatorBase)ind;
		else
			indicator = null;
		
		// indicatorState is only built when a usable indicator was found; otherwise it keeps its
		// previous value.
		if ( indicator != null )
			indicatorState = new SignalSeriesView( indicator, null );
		
		leftChildren.add( indicator );
		super.onInit();
	}

	@Override
	public Indicator getBaseInd () {
		return indicator;
	}
	
	@Override
	public boolean accept(IndicatorState tstate, IndicatorState state, double currentFilter) {

		// the engine has copied the state of the bar before into this one, which keeps its own index and time
		return !state.finished;
	}
	
	@Override
	public boolean evaluate(IndicatorState tstate, IndicatorState state, double currentFilter) {
		
		// A null result means the indicator has no series at this index, which sends evaluate to
		// the else branch.
		SignalSeriesView modState = 
				indicator.getSeries(state.index, indicatorState); 
		boolean long1 = state.finished;
		
		if ( modState != null ) {
			
			modState.fillCode( state.index, (BarState)tempValue );
			// While not ready on an unfinished bar, lower is pushed above upper. For example,
			// upper 10 gives lower 11.
			if ( !ready && !long1 ) {
				tempValue.lower = tempValue.upper + 1.0;
			}
			
			// A code of 99 leaves strength unchanged. Otherwise the sign picks the code: strength
			// 1 with upLevelCode 3 becomes 3.
			if ( tempValue.strength > 0 && upLevelCode != 99 )
				tempValue.strength = upLevelCode;
			else
			if ( tempValue.strength < 0 && downLevelCode != 99 )
				tempValue.strength = downLevelCode;
			
			// -8.7654231E08 marks an empty price
			if ( tempValue.strength > 0 && tempValue.price != -8.7654231E08 )
				tempValue.price = offsetPrice( tempValue.price, upExitCode );
			else
			if ( tempValue.strength < 0 && tempValue.price != -8.7654231E08 ) 
				tempValue.price = offsetPrice( tempValue.price, downExitCode );

			normalizeSignal( tempValue );
			addEntry( tempValue, long1, state );
			
			return true;
			
		} else {
			indicator.fillCode( state.index, tempValue );
			tempValue.strength = 0;
		}
		
		// Reached only from the else branch, because the series branch returns early; this entry
		// therefore always carries the empty-price marker.
		tempValue.price = -8.7654231E08;
		
		addEntry( tempValue, long1, state );
		
		return true;
	}
	
}
