package synevio;

import synevio.types.Utils;

import java.util.List;

import javax.swing.SwingWorker;

class PollingWorker extends SwingWorker<List<Integer>, Integer> {

	int lastCount;
	final NewsFrame panel;
	
	PollingWorker(NewsFrame panel) {
		lastCount = -1;
		this.panel = panel;
	}

	@Override
	protected List<Integer> doInBackground() throws Exception {
		try {
			long l = Utils.now();
			long l1 = 600L;
			// wait until the interval since the last update has passed
			if (l - NewsFrame.lastUpdate < l1){
				Thread.sleep((l1 - l) + NewsFrame.lastUpdate);
			}
		} catch (InterruptedException e){
			// interrupted: go on without waiting
		}
		int j;
		// keep loading until the selection no longer changes
		while ((j = panel.model.selectedIndex()) != lastCount){
			lastCount = j;
			NewsFrame.lastUpdate = Utils.now();
			panel.model.load();
		}
		panel.worker = null;
		return null;
	}

	@Override
	protected void done() {
		int i = AppState.guard;
		if (i == 0 && panel.model.selectedIndex() == lastCount) {
			panel.display(panel.model.loadedData, panel.model.loadedInfo);
		}
		super.done();
	}

	@Override
	protected void process(List<Integer> list) {
		super.process(list);
	}
	
}
