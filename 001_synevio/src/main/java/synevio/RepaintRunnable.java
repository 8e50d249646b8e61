package synevio;

/**
 * A runnable for repainting the background pane.
 */
class RepaintRunnable implements Runnable
{
	final BackgroundDesktopPane owner;

	RepaintRunnable(BackgroundDesktopPane this$0)
	{
		owner = this$0;
	}

	@Override
	public void run()
	{
		owner.repaint();
	}
}
