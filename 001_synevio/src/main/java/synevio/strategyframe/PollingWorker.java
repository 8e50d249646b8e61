package synevio.strategyframe;

import synevio.types.Utils;

import javax.swing.SwingWorker;

/**
 * Worker that polls until the selected strategy is done and then reloads the panel's strategies.
 */
class PollingWorker extends SwingWorker<Integer, Integer> {
	PollingWorker(StrategyPanel strategyPanel) {
		this.panel = strategyPanel;
	}

	protected Integer doInBackground() throws Exception {
		while (true) {
			boolean strategyDone = StrategyPanel.getController(this.panel).isStrategyDone(this.panel.selectedName);
			if (strategyDone)
				break;
			Utils.pause(700L);
		}
		return null;
	}

	protected void done() {
		this.panel.reloadStrategies(false);
	}
	
	final StrategyPanel panel;
}
