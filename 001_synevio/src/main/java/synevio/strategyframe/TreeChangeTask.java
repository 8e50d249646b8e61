/*
 * Runnable that, when run, makes its StrategyTreeModel2 owner fire a nodes-removed notification
 * for the stored TreeModelEvent, so the firing can be deferred.
 */
package synevio.strategyframe;

import javax.swing.event.TreeModelEvent;

class TreeChangeTask implements Runnable
{
    final StrategyTreeModel2 owner;
    private final TreeModelEvent event;
    
     TreeChangeTask(final StrategyTreeModel2 owner, final TreeModelEvent event)
    {
        this.owner = owner;
        this.event = event;
    }
    
    @Override
    public void run()
    {
        this.owner.fireTreeNodesRemoved(this.event);
    }
}
