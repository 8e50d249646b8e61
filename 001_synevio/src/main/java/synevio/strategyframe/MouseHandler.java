package synevio.strategyframe;

/**
 * Task that reapplies the layout, filter and status of the frame's group and
 * then applies the given row.
 */
class MouseHandler implements Runnable {
	MouseHandler(StrategyFrame strategyFrame, int rowIndex) {
		this.frame = strategyFrame;
		this.rowIndex = rowIndex;
	}

	public void run() {
		StrategyFrame.applyLayout(this.frame, this.frame.editors);
		StrategyFrame.applyFilter(this.frame, this.frame.editors);
		StrategyFrame.applyStatus(this.frame, this.frame.editors);
		StrategyFrame.applyRow(this.frame, this.frame.editors, this.rowIndex);
	}
	
	final StrategyFrame frame;
	private final int rowIndex;
}
