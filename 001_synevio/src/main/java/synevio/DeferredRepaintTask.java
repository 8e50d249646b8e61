/*
 * Coalesces repaint requests. schedule queues this task on the Swing event thread at most once
 * until it runs, and does nothing before the owner is initialized. run updates the owner's view
 * with the view's own state unless the owner is updating, then clears the flag.
 */
package synevio;

import javax.swing.SwingUtilities;

class DeferredRepaintTask implements Runnable
{
	public boolean scheduled;
	
	private DeferredRepaintTask(ViewManager manager)
	{
		owner = manager;
	}
	
	@Override
	public void run()
	{
		if (!owner.isUpdating())
		ViewManager.getView(owner).update(
		ViewManager.getView(owner).state);
		
		scheduled = false;
	}

	final ViewManager owner;
	
	public void schedule()
	{
		if (scheduled)
			return;
		
		if (!owner.initialized)
			return;
		
		scheduled = true;
		SwingUtilities.invokeLater(this);
	}

	
}
