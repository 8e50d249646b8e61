/*
 * Runnable that calls refresh on the AppConfig given at construction each time it runs.
 */
package zenvolio.fast;

import synevio.AppConfig;

class RefreshRunnable2 implements Runnable
{
	final AppConfig panel;
	
	RefreshRunnable2(AppConfig controller)
	{
		this.panel = controller;
	}
	
	public void run() {
		panel.refresh();
	}
}
