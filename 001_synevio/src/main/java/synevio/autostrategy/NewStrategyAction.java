/*
 * Responds to an action by opening a strategy window for the owner's selected security, with a
 * freshly generated saved-strategy ID and an empty parameter map.
 */
package synevio.autostrategy;

import synevio.strategyframe.StrategyView;
import synevio.types.trading.strategy.ParamValuesMap;
import synevio.types.trading.strategy.variables.SavedStrategy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the creation of new strategies.
 */
class NewStrategyAction implements ActionListener {
	final AutoStrategies owner;
	private static final String strings[] =
{
	"".intern(), "".intern(), "".intern()
};

	NewStrategyAction(AutoStrategies owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String sec = owner.selection.security;
		// A security equal to the second table entry is replaced by the first before the window is
		// opened.
		if (sec.equals(strings[1]))
			sec = strings[0];
		ParamValuesMap m = new ParamValuesMap();
		owner.selection.strategyName.equals(strings[1]);
		StrategyView.openStrategyWindow(strings[2],
			sec, SavedStrategy.getNewId(), m,
			null, owner.frame, true, null);
	}

}
