/*
 * Runs Lorritix.client.unsubscribeToNewsHeadlines for the given NewsFrame on a separate thread.
 */
package synevio;

class NewsUnsubscribeThread extends Thread
{
	final NewsFrame subscriber;

	NewsUnsubscribeThread(final NewsFrame p_subscriber)
	{
		subscriber = p_subscriber;
	}

	@Override
	public void run()
	{
		Lorritix.client.unsubscribeToNewsHeadlines(subscriber);
	}
}
