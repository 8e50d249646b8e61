package zenvolio.fast;

import synevio.types.Utils;
import synevio.types.trading.strategy.StrategyEvent2;
import synevio.types.trading.strategy.StrategyInfo;
import synevio.types.trading.strategy.variables.SavedStrategy;
import synevio.types.trading.strategy.variables.StrategyParamType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * a copy of SavedStrategy that holds its input parameters as events; gets converted back to a SavedStrategy
 *
 */
class StrategySnapshot extends SavedStrategy {
	/** list of parameter events */
	ArrayList<StrategyEvent2> events;

	/**
	 * creates an empty snapshot without parameters
	 */
	public StrategySnapshot() {
		super();
		this.params = null; // loses "params" pointer
		this.events = new ArrayList();
	}

	/**
	 * copies a saved strategy, turning its parameters into events
	 */
	public StrategySnapshot(SavedStrategy src) {
		super(src, false);
		this.params = null; // loses "params" pointer
		this.events = new ArrayList();
		// create info object, to populate StrategySnapshot with its parameter events
		StrategyInfo stratInfo = new StrategyInfo(1, src.stratType);
		stratInfo.copyInputs(src.params);
		events.add(stratInfo.getStrategyInfoEvent());
		// add inputs, as events
		stratInfo.paramMapToListEvents(StrategyParamType.INPUT, events);

		// set eventtime/ids
		long simTime = Utils.now();
		long simId = 11;
		for (StrategyEvent2 sev : events) {
			sev.eventTime = simTime;
			sev.eventId = ++simId;
		}
	}

	/** converts from strategy snapshot to savedstrategy, rebuilding the list of input params from the events */
	public SavedStrategy toSavedStrategy() {
		// copy with an empty params list
		this.params = new LinkedList();
		SavedStrategy src = new SavedStrategy(this, false);
		this.params = null;

		// create info object, and load the events back into data structure
		StrategyInfo stratInfo = new StrategyInfo(1, stratType);

		if (events.size() > 0) {
			stratInfo.setStartDate(events.get(0).eventTime);
			stratInfo.setEventId(events.get(0).eventId - 1);
		}

		stratInfo.updateValuesAndEvents(events);

		// get inputs back into INPUT map
		src.params = stratInfo.getInputParams3();

		return src;
	}
}
