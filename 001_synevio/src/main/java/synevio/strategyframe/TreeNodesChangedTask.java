/*
 * A Runnable that, when run, passes the stored TreeModelEvent to the owner's
 * fireTreeStructureChanged, so the call can be deferred to whatever thread runs it.
 */
package synevio.strategyframe;

import javax.swing.event.TreeModelEvent;

class TreeNodesChangedTask implements Runnable {
	final StrategyTreeModel2 owner;
	private final TreeModelEvent event;

	TreeNodesChangedTask(StrategyTreeModel2 _owner, TreeModelEvent _event) {
		this.owner = _owner;
		this.event = _event;
	}

	@Override
	public void run() {
		owner.fireTreeStructureChanged(event);
	}
}
