/*
 * Runs a composite actor's sub-actors one at a time, in the order of getSubActorIds. When the live
 * parent becomes active, it starts the first sub-actor and puts every other one into WAIT. Each
 * time the running sub-actor reaches wait, done or stopping, the next one starts, and after the
 * last one the parent queues its own stop. If an order-like sub-actor ends partly unfilled while
 * more remain, the configured onSubOrderCancel policy is applied instead. indexOfNextToStart is
 * the cursor shared by all of this: it drives subActorHasStarted, is copied into traced state and
 * is rebuilt on reincarnation.
 */
package synevio.types.trading.strategy;

import synevio.exceptions.SynevioClientException;
import synevio.types.trading.strategy.variables.EnumParam;
import synevio.types.trading.strategy.variables.StrategyParam;

import java.util.LinkedList;
import java.util.List;

public class StrategyActorOrderTriggersNext extends StrategyActorMultipleBase {
	
	private static final long serialVersionUID = 1L;
	
	public static final String	pn_OnSuborderCancel																	;

	/**
	 * Policy applied when an order sub-actor ends unfilled; Invalid turns the check in
	 * onSubChangeActive off.
	 */
	protected StopWhat onSubOrderCancel				= StopWhat.StopStrategy		;
	
	/**
	 * Count of sub-actors started so far, which is also the position in getSubActorIds of the next
	 * one to start.
	 */
	transient                                       int 				indexOfNextToStart					;
    /**
     * Re-entry guard: a call to onSubChangeActive arriving while another is in progress returns at
     * once.
     */
    private                                         boolean				inSubChangeActive					;
	
	public StrategyActorOrderTriggersNext		() {
		super						(					)									;
	}

	public StrategyActorOrderTriggersNext		(
			Strategy strategy						,
			String actorType						,
			String actorTypeType					) {
		super						(
				strategy,
				actorType,
				actorTypeType						)									;
	}
	
	@Override
	protected void              initTypeType		() {
		actorTypeTypes									= actorType + strings[6]									;
	}

	@Override
	protected StrategyActorOrderTriggersNext newActorWrapper(
			Strategy strategy						,
			String actorType						,
			String actorTypeType					,
			boolean throwForInvalidActorType		) {
		return new StrategyActorOrderTriggersNext	(
				strategy,
				actorType,
				actorTypeType						)									;
	}
	
	@Override
	public StrategyActorOrderTriggersNext
	instantiate									(
			Strategy strategy						,
			PotentialState active					,
			List<StrategyParam> inputParams			,
			String constraints						,
			String labels							,
			StrategyActor currentStrategyActor		) {
		StrategyActorOrderTriggersNext ret 			= 
				(StrategyActorOrderTriggersNext)super
				.instantiate						(
						strategy,
						active,
						inputParams,
						constraints,
						labels,
						currentStrategyActor		)									;

		// The parameter is stored on the returned instance, not on this one, and falls back to
		// StopStrategy when absent.
		ret.onSubOrderCancel							= 
				(StopWhat) getEnumParamValue			(
						pn_OnSuborderCancel,
						inputParams,
						StopWhat.StopStrategy		)									;
		
		return ret																									;
	}
	
	@Override
	public void					onChangeActive		(
			PotentialState strategyState			, 
			final boolean inOutActive				) {
		if( strategyState.isLive()	&& inOutActive	) {
			// Resetting to 0 lets startNext start element 0 and leave the cursor at 1.
			indexOfNextToStart							= 0															;
			
			startNext										()															;
			
			// With no sub-actors this is 0, startNext has already queued a stop, and the loop does
			// nothing.
			long idOfOnlyOneToStartNow					= getSubActorIds().size()>0							? 
					getSubActorIds().get(0)												: 
					0																	;
			for( StrategyActor subActor : getSubActors() ) {
				if( subActor.getId()!=idOfOnlyOneToStartNow
						&& !subActor.getActive().isWait() ) {
					subActor.setActive				(
							PotentialState.WAIT,
							getId()						)															;
				}
			}
		}
	}
	
	@Override
	public void					onSubChangeActive	(
			StrategyActor subActor					, 
			PotentialState actorState				) {
		// Ignores nested calls and any change arriving after the parent is done or stopping.
		if( inSubChangeActive ||
				getActive().isDone() ||
				getActive().isStopping()			) {
			return																									;
		}
		
		inSubChangeActive					= true																	;
		
		
		try {
			if( actorState.isWaitOrDoneOrStopping() ) {
				// The check fires only while sub-actors remain unstarted; for example, with three
				// sub-actors and the second one running (cursor 2), an order of 100 with 40 filled
				// stops the strategy, but the same result on the third (cursor 3) falls through.
				if( onSubOrderCancel!=StopWhat.Invalid &&
					subActor.getOrderLike() &&
					getSubActorIds().size() != indexOfNextToStart &&
					subActor.				getOrderQuantity()	.
					intValue()				>
					subActor.				getFilledQuantity()	.
					intValue()														) {
					
					// The reason suffix depends on whether nothing was filled or only part of the
					// order.
					String reason					= new StringBuilder(
							strings[5])
							.append(
							subActor.				getFilledQuantity()		.
							intValue()				== 0						? 
									strings[4]											: 
									strings[3]				)						.
							toString()												;
					onStopWhat						(
							onSubOrderCancel,
							StrategyStatus.COMPLETE_ON_EXCEPTION,
							reason										)											;
				
					// Returning here skips starting the next sub-actor.
					return																								;
				}

				
				if( getActive().isLive() ) {
					// startNext advances the cursor before starting, so the most recently started
					// sub-actor sits at cursor minus one; this check runs only when assertions are
					// enabled.
					if( !assertionsOff && subActor.getId()!=getSubActorIds().get(indexOfNextToStart-1) ) {
						throw new AssertionError()																	;
					}
					startNext()																						;
				} else {	
					// A parent that is no longer live stops itself once every sub-actor has
					// stopped.
					if( allStopped() ) {
						stop(
								getId(),
								strings[2]							)												;
					}
				}
			}
		} finally {
			// Clears the guard even when startNext or onStopWhat throws.
			inSubChangeActive							= false														;
		}
	}

	@Override
	public void					onStopping			() {
		// Moving the cursor to the end before the parent's stop logic runs marks every sub-actor
		// as started, makes startNext queue a stop instead of starting more, and disables the
		// unfilled-order check.
		indexOfNextToStart								= getSubActorIds().size()									;
		super.onStopping								()															;
	}

	@Override
	protected boolean			subActorHasStarted	(
			StrategyActor subActor					, 
			final int index							) {
		// Example: with the cursor at 2, indexes 0 and 1 count as started.
		return 											index < indexOfNextToStart									;
	}

	private void               	startNext			() {
		// Once every sub-actor has been started, the parent queues its own stop.
		if( getSubActorIds().size() == indexOfNextToStart ) {
			stopQueued									(
					getId(),
					strings[10]						)															;
			return																									;
		}
		// The post-increment advances the cursor even if the lookup fails and the exception below
		// is thrown.
		StrategyActor subActor							= getStrategyActor(
				getSubActorIds().get(indexOfNextToStart++))															;

		if( subActor == null ) {
			throw new SynevioClientException		(strings[9]) 												;
		}
		
		subActor.start								(getId()) 													;
	}
	
	@Override
	public List<StrategyParam> 
				getInputParams		() {
		// Inserts the enum parameter as the second entry, so the parent's list must hold at least
		// one element; the choices are StopStrategy (the default) or Invalid.
		List<StrategyParam> paso					= super.getInputParams()										;
		{
			List<String> uiNames					= new LinkedList<String>()										;
			uiNames.add								(strings[8])													;
			String desc								= strings[7]													;
			uiNames.add								(desc)															;
			List<Object> values						= new LinkedList<Object>()										;
			values.add								(StopWhat.StopStrategy)											;
			values.add								(StopWhat.Invalid)												;
			paso.add								(
					1,
					new EnumParam					(
							pn_OnSuborderCancel,
							uiNames,
							values,
							new LinkedList<Object>(),
							StopWhat.StopStrategy,
							desc,
							StopWhat.Invalid)
					)																								;
		}
		return paso																									;
	}
	
	@Override
	public List<StrategyParam> 
				getOutputParams		(
	   		List<StrategyParam> inputParams) {
		return super			.getOutputParams(
				inputParams)																						;
	}

	@Override
	protected void				reincarnateActiveState(
			PotentialState inTracedActive			) {
		// After the parent restores its state, the cursor is rebuilt from the sub-actors' current
		// states.
		super.reincarnateActiveState				(inTracedActive)												;
		
		
		if( inTracedActive.isLive() ||
			inTracedActive.isStopping()				) {
			boolean onlyOneStartedOrStarting		= false														;
			// Scans for the first sub-actor that is LIVE or STOPPING and stops with the cursor
			// just past it; for example, states [done, live, wait] leave the cursor at 2. Missing
			// sub-actors are logged and skipped.
			for(indexOfNextToStart=1;indexOfNextToStart<=getSubActorIds().size();indexOfNextToStart++) {
				StrategyActor strategyActor = getStrategyActor(getSubActorIds().get(indexOfNextToStart - 1));		;
				
				if(strategyActor == null) {
					logger.error		(
												new StringBuilder(strings[1]) 										.
												append(indexOfNextToStart - 1) 										.
												append(strings[0])													.
												toString())															;
				} else {
					if(strategyActor.getActive() == PotentialState.LIVE ||
							strategyActor.getActive() == PotentialState.STOPPING) {
						onlyOneStartedOrStarting 	= true																;
						break																							;
					}
				}
			}
			if(!onlyOneStartedOrStarting) {
				// If none is running, every sub-actor counts as started, so the next callback
				// queues a stop.
				indexOfNextToStart						= getSubActorIds().size()									;
			}
		} else if( inTracedActive.isWait() ) {
			indexOfNextToStart							= 0															;
		} else if( inTracedActive.isDone() ) {
			indexOfNextToStart							= getSubActorIds().size()									;
		}
	}

	@Override
	protected StrategyActor	getTracedInstance		() {
		return new StrategyActorOrderTriggersNext()																	;
	}
	
	@Override
	public StrategyActor		getTracedState		() {
		// Adds the cursor to the snapshot built by the parent.
		StrategyActorOrderTriggersNext ret			= (StrategyActorOrderTriggersNext)super.getTracedState()	;
		ret.indexOfNextToStart						= indexOfNextToStart										;
		return ret																									;
	}
	
	@Override
	public boolean				equalsTracedState	(
			StrategyActor equateTo					) {
		// The cast fails for any other actor type; equality also requires the same cursor.
		StrategyActorOrderTriggersNext equateToSAOTN	= (StrategyActorOrderTriggersNext)equateTo				;
		if( !super.equalsTracedState(equateToSAOTN)									) {
			return false																						;
		}
		if( equateToSAOTN.indexOfNextToStart != indexOfNextToStart					) {
			return false																						;
		}
		return true																									;
	}

	/**
	 * True when assertions are disabled for this class; it gates the check in onSubChangeActive.
	 */
	private static final boolean assertionsOff;
	private static final String[] strings;

	// string constants are stored XOR-obfuscated and decoded once at class load
	static {
		pn_OnSuborderCancel							= decode("")													;
		// The eleven entries are indexed 0 to 10 by the code above and are set once at class load.
		String[] decoded							= new String[11]												;
		decoded[0]									= decode("")													;
		decoded[1]									= decode("")													;
		decoded[2]									= decode("")													;
		decoded[3]									= decode("")													;
		decoded[4]									= decode("")													;
		decoded[5]									= decode("")													;
		decoded[6]									= decode("")													;
		decoded[7]									= decode("")													;
		decoded[8]									= decode("")													;
		decoded[9]									= decode("")													;
		decoded[10]									= decode("")													;
		strings										= decoded														;
		assertionsOff								= !StrategyActorOrderTriggersNext.class.desiredAssertionStatus()	;
	}

	/**
	 * Rewrites each character with a mask chosen by its position modulo five, then interns the
	 * result.
	 */
	private static String		decode				(
			String encoded							) {
		char[] chars								= encoded.toCharArray()											;
		for( int i = 0; i < chars.length; i++ ) {
			int mask;
			switch( i % 5 ) {
				case 0:
					mask							= 6																;
					break;
				case 1:
					mask							= 96															;
					break;
				case 2:
					mask							= 111															;
					break;
				case 3:
					mask							= 45															;
					break;
				default:
					mask							= 77															;
					break;
			}
			chars[i]								= (char) (chars[i] ^ mask)										;
		}
		return new String(chars).intern()																			;
	}
}
