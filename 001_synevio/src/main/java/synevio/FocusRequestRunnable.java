package synevio;

/**
 * Runnable for requesting focus on the trade window's search field.
 */
class FocusRequestRunnable implements Runnable
{
	final TradeWindow owner;

	FocusRequestRunnable(TradeWindow this$0)
	{
		owner = this$0;
	}

	@Override
	public void run()
	{
		owner.searchField.requestFocusInWindow();
	}
}
