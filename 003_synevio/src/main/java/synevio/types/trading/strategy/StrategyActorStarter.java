/*
 * Holds a list of other actors' ids and starts those actors once this actor becomes active live
 * with the optimizing flag set, passing its own id, then calls stopQueued for itself. Both
 * constructors run commonInit, so the id list exists before any add.
 */
package synevio.types.trading.strategy;

import synevio.exceptions.SynevioClientException;

import java.util.ArrayList;
import java.util.List;

public class StrategyActorStarter
		extends StrategyActor {
	private static final long serialVersionUID = 1L;
	protected List<Long> actorIds;
	private static final String[] strings;
	// Decodes the XOR-obfuscated string table.
	static {
		String[] encoded = { "", "", "" };
		char[] key = { 112, 36, 38, 116, 15 };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ key[i % 5]);
			}
			strings[index] = new String(chars).intern();
		}
	}
	public StrategyActorStarter() {
		super();
		commonInit();
	}
	public StrategyActorStarter(Strategy strat, String stringIn, String optimizerableIn) {
		super(strat, stringIn, optimizerableIn);
		commonInit();
	}
	public StrategyActorStarter(Strategy strat, String stringIn, String optimizerableIn, StrategyActor actorIn) {
		// Chaining through this(...) runs commonInit first, so the list is ready for the add.
		this(strat, stringIn, optimizerableIn);
		addStrategyActor(actorIn);
	}
	@Override
	protected StrategyActor getTracedInstance() {
		return new StrategyActorStarter();
	}
	public void addStrategyActors(List<StrategyActor> actors) {
		for (StrategyActor actor : actors) {
			addStrategyActor(actor);
		}
	}
	@Override
	protected void initTypeType() {
		actorTypeTypes = actorType + strings[2];
	}
	public void addStrategyActor(StrategyActor actorIn) {
		// Only the id is stored and is resolved later through getStrategyActor. The list keeps
		// duplicates, and each entry is started.
		actorIds.add(actorIn.getId());
	}
	protected void commonInit() {
		actorIds = new ArrayList<Long>();
	}
	@Override
	public void onChangeActive(PotentialState applyStrategyIter, boolean optimizing) {
		// Nothing happens unless the state is LIVE and optimizing is true.
		if ((applyStrategyIter == PotentialState.LIVE) && (optimizing)) {
			for (Long actorId : actorIds) {
				StrategyActor actor = getStrategyActor(actorId);
				if (actor != null) {
					actor.start(getId());
				} else
					throw new SynevioClientException(strings[1]);
			}
			stopQueued(getId(), strings[0]);
		}
	}
}
