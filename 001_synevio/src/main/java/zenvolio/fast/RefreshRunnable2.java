package zenvolio.fast;

class RefreshRunnable2 implements Runnable
{
	final ActionController panel;
	
	RefreshRunnable2(ActionController controller)
	{
		this.panel = controller;
	}
	
	public void run() {
		panel.refresh();
	}
}
