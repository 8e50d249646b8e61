/*
 * Runnable that, when run, makes its StrategyTreeModel2 owner fire a nodes-inserted notification
 * for the stored TreeModelEvent, so the firing can be deferred.
 */
package synevio.strategyframe;

import javax.swing.event.TreeModelEvent;

class TreeRemoveTask implements Runnable
{
    final StrategyTreeModel2 owner;
    private final TreeModelEvent event;
    
     TreeRemoveTask(final StrategyTreeModel2 owner, final TreeModelEvent event)
    {
        this.owner = owner;
        this.event = event;
    }
    
    @Override
    public void run()
    {
        this.owner.fireTreeNodesInserted(this.event);
    }
}
