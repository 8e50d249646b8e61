package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import synevio.autostrategy.AutoStrategies;
import synevio.types.trading.strategy.variables.SavedStrategy;

// Saves the strategy of the quote board's selected row with the auto strategies.
class SaveStrategyAction implements ActionListener {
	final TradeWindow owner;

	SaveStrategyAction(TradeWindow owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SavedStrategy strategy = owner.getSelectedStrategy();
		if (strategy != null) {
			AutoStrategies.save(strategy);
		}
	}
}
