package synevio.strategyframe;

/**
 * Task that asks the frame to refresh.
 */
class ActionTask implements Runnable {
	ActionTask(StrategyFrame strategyFrame) {
		this.frame = strategyFrame;
	}

	public void run() {
		this.frame.refreshFrame();
	}
	
	final StrategyFrame frame;
}
