package synevio.types.trading.strategy;

import synevio.types.trading.strategy.variables.PickFromList;
import synevio.types.trading.strategy.variables.StrategyParam;

import java.util.LinkedList;
import java.util.List;

/**
 * A multiple actor that adds a parameter whether it should be stopped after the first
 * of its sub-actors is in "done" state.
 */
public class StrategyActorMultiple extends StrategyActorMultipleBase implements IActorOrderLike{

	private static final long serialVersionUID = 1L;
	
	/////////////////

	/**
	 * Unique identifier for the parameter: boolean: if this actor should be stopped
	 * after the first sub-actor is done
	 */
	public static final String pn_StopAfterFirst;

	/**If true, this actor should be stopped after the first in the input group has hit the "done" state. */
	protected boolean stopAfterFirst; 

	private static final String[] texts1;

	// String constants are stored XOR-encoded and decoded once at class load
	static{
		pn_StopAfterFirst = decode("");
		texts1 = new String[]{decode(""), decode(""), decode(""), decode(""), decode("")};
	}

	private static String decode(String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int mask;
			switch (i % 5) {
				case 0:
					mask = 90;
					break;
				case 1:
					mask = 41;
					break;
				case 2:
					mask = 38;
					break;
				case 3:
					mask = 83;
					break;
				default:
					mask = 43;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/////
	// Initializations
	
	public StrategyActorMultiple() {
		super();
	}

	public StrategyActorMultiple(Strategy s, String pcPrefix, String pcPrefixAnn) {
		super(s, pcPrefix, pcPrefixAnn);
	}

	public StrategyActorMultiple(Strategy s, StrategyActor a, String postFix) {
		this(s,
				a.getParamPrefix() + postFix,
				a.getParamPrefixAnn() + postFix);
	}

	/**
	 * Sets actorTypeTypes from actorType and this actor's suffix.
	 */
	@Override
	protected void initTypeType(){
		this.actorTypeTypes = this.actorType + texts1[0];
	}

	/////
	// Methods

	/**
	 * Sets the new state if this actor should be finished after the first in the list is done.
	 * 
	 * @param newValue
	 */
	public void setStopAfterFirst(boolean newValue) {
		this.stopAfterFirst = newValue;
	}

	/**
	 * @return 	If true, this actor should be stopped after the first in the input group has hit the "done" state.
	 */
	public boolean getStopAfterFirst() {
		return this.stopAfterFirst;
	}
	
	protected boolean inSubChangeActive;
	@Override
	public void onSubChangeActive(StrategyActor child, PotentialState subPotentialState) {
		// Do not call super.onSubChangeActive 
		
		if (this.inSubChangeActive) {
			return;
		}
		
		this.inSubChangeActive = true;
		try {
			
			if (subPotentialState.isDone()) {
				if (this.stopAfterFirst)
					this.onStopping();
				if (this.allStopped()) {
					this.stop(this.getId(), this.stopAfterFirst ? texts1[3] : texts1[4]);
				}
			}

		} finally {
			this.inSubChangeActive = false;
		}
	}
	
	/////
	// Singleton methods
	
	@Override
	protected StrategyActorMultiple newActorWrapper(Strategy s, String pcPrefix, String pcPrefixAnn, boolean stopAfterFirst) {
		final StrategyActorMultiple result = new StrategyActorMultiple(s, pcPrefix, pcPrefixAnn);
		result.setStopAfterFirst(stopAfterFirst);
		return result;
	}

	/**
	 * Overrides super
	 */
	@Override
	public StrategyActorMultiple instantiate(
			Strategy s, PotentialState potentialState, List<StrategyParam> inputParams,
			String pcPrefix,String pcPrefixAnn,
			StrategyActor instance) {
		final StrategyActorMultiple result = 
				(StrategyActorMultiple)super.instantiate(s, potentialState, inputParams, pcPrefix, pcPrefixAnn, instance);

        result.stopAfterFirst = this.getBooleanParamValue(pn_StopAfterFirst, inputParams);

        return result;
	}

	/**
	 * Overrides super, adding the property
	 */
    @Override
    public List<StrategyParam> getInputParams() {
    	final List<StrategyParam> result = super.getInputParams();

    	final List<String> keyList = new LinkedList<String>();
    	keyList.add(texts1[1]);
    	keyList.add(texts1[2]);
    	final List<Object> valueList = new LinkedList<Object>();
    	valueList.add(true);
    	valueList.add(false);

        result.add(1, new PickFromList(
            pn_StopAfterFirst,
            keyList, 
            valueList, 
            new LinkedList<>(), 
            false,
            null, null, false
            ));
        
        return result;
    }    

    @Override
    public List<StrategyParam> getOutputParams(List<StrategyParam> params) {
    	return super.getOutputParams(params);
    }
    
    /////
    // Traceable methods
    
    /**
     * Returns a fresh instance of this actor type for tracing.
     */
	@Override
    protected StrategyActor getTracedInstance() {
    	return new StrategyActorMultiple();
    }

}
