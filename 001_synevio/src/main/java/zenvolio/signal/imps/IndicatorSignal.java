package zenvolio.signal.imps;

import zenvolio.indicator.BarState;
import zenvolio.indicator.IndicatorState;
import zenvolio.indicator.IndicatorBase;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.ParameterSet;
import zenvolio.signal.SignalIndicator;
import zenvolio.signal.SignalSeriesView;

public class IndicatorSignal extends SignalIndicator {

	@Override
	public void registerSeries ( ParameterSet sink ) { 
		
		super.registerSeries(sink);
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
		return new String( cs ).intern();
	}
	
	@Override
	public void onInit () {
		
		Indicator ind  = getIndicator( indicatorName );
		if ( ind != null && ind instanceof IndicatorBase )
			indicator = (IndicatorBase)ind;
		else
			indicator = null;
		
		if ( indicator != null )
			indicatorState = new SignalSeriesView( indicator, null );
		
		indicators.add( indicator );
		super.onInit();
	}

	@Override
	public Indicator getBaseInd () {
		return indicator;
	}
	
	@Override
	public boolean acceptBar(IndicatorState tstate, IndicatorState state, double currentFilter) {

		if ( state.finished )
			return false;
		
		state.copyFrom(tstate);
		return true;
	}
	
	@Override
	public boolean evaluateBar(IndicatorState tstate, IndicatorState state, double currentFilter) {
		
		SignalSeriesView modState = 
				indicator.getView(state.index, indicatorState); 
		boolean long1 = indicator.isLong( state.index );
		
		if ( modState != null ) {
			
			modState.fill( state.index, (BarState)tempValue );
			if ( !ready && !long1 ) {
				tempValue.rangeEnd = tempValue.rangeStart + 1.0;
			}
			
			if ( tempValue.strength > 0 && upLevelCode != 99 )
				tempValue.strength = upLevelCode;
			else
			if ( tempValue.strength < 0 && downLevelCode != 99 )
				tempValue.strength = downLevelCode;
			
			// -8.7654231E08 marks an empty price
			if ( tempValue.strength > 0 && tempValue.price != -8.7654231E08 )
				tempValue.price = adjustPrice( tempValue.price, upExitCode );
			else
			if ( tempValue.strength < 0 && tempValue.price != -8.7654231E08 ) 
				tempValue.price = adjustPrice( tempValue.price, downExitCode );

			validate( tempValue );
			putSignal( tempValue, long1, state );
			
			return true;
			
		} else {
			tempValue.rangeEnd = indicator.getRange().endAt(state.index);
			tempValue.rangeStart = indicator.getRange().startAt(state.index);
			tempValue.strength = 0;
		}
		
		tempValue.price = -8.7654231E08;
		
		putSignal( tempValue, long1, state );
		
		return true;
	}
	
}
