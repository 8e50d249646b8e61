/*
 * Parabolic SAR signal driven by a base indicator's bars. registerPlots creates step, max-step and
 * weight settings, and onInit turns them into fractional step values and the reversed2 flag, so
 * onInit must follow registerPlots. accept seeds a trend-true state from the first usable base
 * bar. computeSignal then advances the SAR from the previous state into the new one on each bar,
 * flipping direction when price crosses it. The output strength is -2 while trend is true and 2
 * otherwise, with price set to the current SAR.
 */
package zenvolio.signal.imps;

import zenvolio.indicator.BarState;
import zenvolio.indicator.IndicatorState;
import zenvolio.indicator.DoubleSetting;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.ParameterSet;
import zenvolio.signal.SignalIndicator;
import zenvolio.signal.SignalValue;

public class ParabolicSarSignal extends SignalIndicator {

	/**
	 * names[0] serves as both the temp and the proto name.
	 */
	public ParabolicSarSignal ( String name ) { this( name, names[0], names[0] ); }
	
	public ParabolicSarSignal(String configName, String tempName, String protoName) { super(configName, tempName, protoName); }
	
	@Override
	public Class<?> baseType() { return Indicator.class; }

	@Override
	public Indicator getBaseInd() { return baseInd; }
	
	@Override
	public void applyBase () { setSourceOffset( baseInd, 1 ); }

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
	
	/**
	 * Fractions derived from percentage settings, such as 2.0 becoming 0.02.
	 */
	public double step, maxStep;
	protected DoubleSetting stepParam, maxStepParam, weightParam;
	
	@Override
	public synchronized void registerPlots ( ParameterSet sink ) {
		
		String modId = getId();
		
		sink.add(stepParam = new DoubleSetting(null,modId,names[2],names[3],2.0));
		// The defaults of 2.0 and 20.0 percent give a starting rate of 0.02 and a cap of 0.20.
		sink.add(maxStepParam = new DoubleSetting(null,modId,names[1],names[4],20.0)); 
		sink.add(weightParam = new DoubleSetting(null,modId,names[5],names[6],1.0)); 
		
		super.registerPlots(sink);
	}
	
	@Override
	public synchronized void onInit () {
		
		step = stepParam.value/100.0;
		maxStep = maxStepParam.value/100.0;
		double weight = weightParam.value;
		// reversed2 is true only when the weight is exactly 1.0; it decides whether a reversal
		// tests bar extremes or the bar price.
		reversed2 = weight == 1.0;
		super.onInit();
	}
	
	public boolean reversed2;
	
	@Override
	public IndicatorState createState () {
		return new ParabolicState();
	}

	@Override
	public boolean accept ( IndicatorState state1, IndicatorState curState, double filter ) {
		boolean res = super.accept( state1, curState, filter );
		if ( res ) {
			ParabolicState targ = (ParabolicState)curState;
			baseInd.fillCode( curState.index, baseRange );
			// -8.7654231E08 marks an empty value
			if ( baseRange.getIndex() != -8.7654231E08 ) {
				targ.rate = step;
				targ.extreme = baseRange.getIndex();
				// The state always starts with trend true, with the SAR and limit at the bar's
				// lower value.
				targ.trend = true;
				// first sar must be opposite side
				targ.sar = baseRange.getLower();
				targ.limit = baseRange.getLower();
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
		
		// The normalized SAR is used only in the reversal tests; the continuation formula uses the
		// raw tempState.sar.
		double oldSar = normalizePrice( tempState.sar );
		if ( tempState.trend ) {
			
			newState.limit = curBar.getLower();
			
			// Each new extreme adds step to newState's existing rate, capped at maxStep. With the
			// defaults, 0.02 reaches the 0.20 cap after nine increments.
			if ( tempState.extreme < curBar.getIndex() ) {
				
				newState.extreme = curBar.getIndex();
				newState.rate += step;
				if ( newState.rate > maxStep )
					newState.rate = maxStep;
			}
			
			if ( reversed2 ? curBar.getLower() <= oldSar : curBar.price <= oldSar ) {
				// changing trend
				newState.sar = newState.extreme;
				newState.trend = !tempState.trend;
				newState.rate = step;
					newState.extreme = curBar.getLower();
				newState.limit = curBar.getIndex();
			} else {
				// The SAR moves toward the extreme. For example, SAR 100, extreme 110 and rate
				// 0.02 give 100.2, which is then kept no higher than the bar's lower and the
				// previous limit.
				newState.sar = tempState.sar + tempState.rate * ( tempState.extreme - tempState.sar );
				
				if ( newState.sar > curBar.getLower() )
					newState.sar = curBar.getLower();
				if ( newState.sar > tempState.limit )
					newState.sar = tempState.limit;
			}
			
		} else {
			
			// This branch mirrors the trend-true case, with the comparisons and clamps reversed.
			newState.limit = curBar.getIndex();
			
			if ( newState.extreme > curBar.getLower() ) {
				
				newState.extreme = curBar.getLower();
				newState.rate += step;
				if ( newState.rate > maxStep )
					newState.rate = maxStep;
			}
			
			if ( reversed2 ? curBar.getIndex() >= oldSar : curBar.price >= oldSar ) {
				// changing trend
				newState.sar = newState.extreme;
				newState.trend = !tempState.trend;
				newState.rate = step;
					newState.extreme = curBar.getIndex();
				newState.limit = curBar.getLower();
			} else {
				// Same formula, here clamped to be no lower than the bar's getIndex() value and
				// the previous limit.
				newState.sar = tempState.sar + tempState.rate * ( tempState.extreme - tempState.sar );
				
				if ( newState.sar < curBar.getIndex() )
					newState.sar = curBar.getIndex();
				if ( newState.sar < tempState.limit )
					newState.sar = tempState.limit;
			}
		}
		
		out.strength = newState.trend? -2 : 2; 
		out.price = newState.sar;
	}

}
