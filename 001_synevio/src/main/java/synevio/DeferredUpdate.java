/*
 * Coalesces update requests: however many times schedule is called before the event thread gets to
 * it, the owner's update runs only once.
 */
package synevio;

import javax.swing.SwingUtilities;

class DeferredUpdate implements Runnable
	{
		private boolean queued;
		final ConfigHolder target;

		public DeferredUpdate(ConfigHolder owner)
		{
			target = owner;
		}

		public synchronized void schedule()
		{
			if (this.queued) {
				return;
			}
			SwingUtilities.invokeLater(this);
			this.queued = true;
		}

		@Override
		public void run() {
			synchronized (this) {
				this.target.update();
				// The flag is cleared only after update returns, so a schedule call made from
				// inside update sees it still set and is dropped.
				this.queued = false;
			}
		}
	}
