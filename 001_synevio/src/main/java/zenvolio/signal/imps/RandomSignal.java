/*
 * Emits a signal at random with a chance of one in the configured period. registerPlots adds
 * period, seed and invert settings. onInit turns them into a threshold, a seed and an invert flag,
 * so it must run after registerPlots. onCompute draws a value per bar and emits a signal, inverted
 * if configured, only when the draw falls below the threshold.
 */
package zenvolio.signal.imps;

import java.util.Random;

import zenvolio.indicator.BarState;
import zenvolio.indicator.ValueSeries;
import zenvolio.indicator.DoubleSetting;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.ParameterSet;
import zenvolio.signal.SignalIndicator;
import zenvolio.signal.SignalValue;

public class RandomSignal extends SignalIndicator {

	public RandomSignal ( String name ) {
		// names[4] is the temp name and names[3] is the proto name.
		this( name, names[4], names[3] );
	}

	public RandomSignal ( String configName, String tempName, String protoName ) {
		super( configName, tempName, protoName );
	}
	
	Random random = new Random();

	private static final String[] names = {
			decode( "" ),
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
				case 0: key = 2; break;
				case 1: key = 21; break;
				case 2: key = 4; break;
				case 3: key = 48; break;
				default: key = 63; break;
			}
			cs[i] = (char)( cs[i] ^ key );
			i++;
		}
		return new String( cs ).intern();
	}
	
	double threshold;
	int period;
	boolean invert;
	protected ValueSeries periodParam, invertParam;
	protected DoubleSetting seedParam;
	
	@Override
	public void registerPlots(ParameterSet sink) {
		super.registerPlots(sink);
		
		String modId = getId();
		// The period choices are 4, 6, 10 and 20, with 10 as the default.
		sink.add(periodParam = new ValueSeries(null, modId, names[0], names[7], new double[] {4.0,6.0,10,20}, 10.0) );
		sink.add(seedParam = new DoubleSetting(null,modId,names[2],names[6],123));
		sink.add(invertParam = new ValueSeries(null,modId,names[1],names[5],new double[] {1.0,0.0}));
	}
	
	@Override
	public Class<?> baseType() { return super.baseType(); }

	@Override
	public void onInit () {
		
		double prob = periodParam.value;
		// A non-positive period becomes 1, giving a threshold of 1.
		if ( prob <= 0 )
			prob = 1;
		period = ( (int)prob );
		// For example, a period of 10 gives a threshold of 0.1.
		threshold = ( 1 / prob );
		
		long probPeriod = (long)seedParam.value;
		setSeed( probPeriod );
		
		// random is reseeded from the inherited seed once setSeed has stored the configured value.
		random.setSeed( seed );
		
		// invert is true only when the value is exactly 1.
		invert = invertParam.value==1;
		super.onInit();
	}

	@Override
	public void onCompute(BarState prevBar, BarState bar, SignalValue value) {
		
			setCurrent(prevBar.upper);
			// Written as a negation, so a NaN draw also returns without emitting a signal.
			if ( !(nextValue().floatValue() < threshold ) )
				return;			
		
		emitSignal( invert, value );
	}

	@Override
	public Indicator getBaseInd() {
		// Returns null because this signal has no base indicator.
		return null;
	}
	
}
