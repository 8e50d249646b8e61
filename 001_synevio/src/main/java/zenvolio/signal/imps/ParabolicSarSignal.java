package zenvolio.signal.imps;

import zenvolio.indicator.BarState;
import zenvolio.indicator.IndicatorState;
import zenvolio.indicator.DoubleSetting;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.ParameterSet;
import zenvolio.signal.SignalIndicator;
import zenvolio.signal.SignalValue;

public class ParabolicSarSignal extends SignalIndicator {

	public ParabolicSarSignal ( String name ) { this( name, names[0], names[0] ); }
	
	public ParabolicSarSignal(String configName, String tempName, String protoName) { super(configName, tempName, protoName); }
	
	@Override
	public Class<?> baseType() { return Indicator.class; }

	@Override
	public Indicator getBaseInd() { return baseInd; }
	
	@Override
	public void applyBase () { attach( baseInd, 1 ); }

	protected static double[] weights = new double[] { 1.0, 2.0 }; 
	
	private static final String[] names = {
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ) };
	
	// XOR-decodes an obfuscated string literal
	private static String decode ( String s ) {
		char[] cs = s.toCharArray();
		int i = 0;
		while (i < cs.length) {
			int key;
			switch ( i % 5 ) {
				case 0: key = 26; break;
				case 1: key = 52; break;
				case 2: key = 74; break;
				case 3: key = 35; break;
				default: key = 37; break;
			}
			cs[i] = (char)( cs[i] ^ key );
			i++;
		}
		return new String( cs ).intern();
	}
	
	public double step, maxStep;
	
	@Override
	public synchronized void registerSeries ( ParameterSet sink ) {
		
		String modId = getModId();
		
		sink.add(new DoubleSetting(null,modId,names[2],names[3],2.0));
		sink.add(new DoubleSetting(null,modId,names[1],names[4],20.0)); 
		sink.add(new DoubleSetting(null,modId,names[5],names[6],1.0)); 
		
		super.registerSeries(sink);
	}
	
	@Override
	public synchronized void onInit () {
		
		step = getParamValue(names[2])/100.0;
		maxStep = getParamValue(names[1])/100.0;
		double weight = getParamValue(names[5]);
		reversed2 = weight == 1.0;
		super.onInit();
	}
	
	public boolean reversed2;
	
	@Override
	public IndicatorState createState () {
		return new ParabolicState();
	}

	@Override
	public boolean acceptBar ( IndicatorState state1, IndicatorState curState, double filter ) {
		boolean res = super.acceptBar( state1, curState, filter );
		if ( res ) {
			ParabolicState targ = (ParabolicState)curState;
			calc.compute( chart.current.position, baseInd, baseRange );
			// -8.7654231E08 marks an empty value
			if ( baseRange.high() != -8.7654231E08 ) {
				targ.rate = step;
				targ.extreme = baseRange.high();
				targ.trend = true;
				// first sar must be opposite side
				targ.sar = baseRange.low();
				targ.limit = baseRange.low();
				return true; 
			}
		}
		return false;
	}

	@Override
	public void computeSignal ( IndicatorState state, 
			IndicatorState tstate, double filter, BarState prevBar, BarState curBar, SignalValue out ) {
		
		ParabolicState tempState = (ParabolicState)state;
		ParabolicState newState = (ParabolicState)tstate;
		
		double oldSar = normalize( tempState.sar );
		if ( tempState.trend ) {
			
			newState.limit = curBar.low();
			
			if ( tempState.extreme < curBar.high() ) {
				
				newState.extreme = curBar.high();
				newState.rate += step;
				if ( newState.rate > maxStep )
					newState.rate = maxStep;
			}
			
			if ( reversed2 ? curBar.low() <= oldSar : curBar.price <= oldSar ) {
				// changing trend
				newState.sar = newState.extreme;
				newState.trend = !tempState.trend;
				newState.rate = step;
					newState.extreme = curBar.low();
				newState.limit = curBar.high();
			} else {
				newState.sar = tempState.sar + tempState.rate * ( tempState.extreme - tempState.sar );
				
				if ( newState.sar > curBar.low() )
					newState.sar = curBar.low();
				if ( newState.sar > tempState.limit )
					newState.sar = tempState.limit;
			}
			
		} else {
			
			newState.limit = curBar.high();
			
			if ( newState.extreme > curBar.low() ) {
				
				newState.extreme = curBar.low();
				newState.rate += step;
				if ( newState.rate > maxStep )
					newState.rate = maxStep;
			}
			
			if ( reversed2 ? curBar.high() >= oldSar : curBar.price >= oldSar ) {
				// changing trend
				newState.sar = newState.extreme;
				newState.trend = !tempState.trend;
				newState.rate = step;
					newState.extreme = curBar.high();
				newState.limit = curBar.low();
			} else {
				newState.sar = tempState.sar + tempState.rate * ( tempState.extreme - tempState.sar );
				
				if ( newState.sar < curBar.high() )
					newState.sar = curBar.high();
				if ( newState.sar < tempState.limit )
					newState.sar = tempState.limit;
			}
		}
		
		out.strength = newState.trend? -2 : 2; 
		out.price = newState.sar;
	}

}
