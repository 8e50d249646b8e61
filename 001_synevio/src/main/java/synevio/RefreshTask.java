package synevio;

/**
 * Runs the refresh of the shared controller, printing any failure.
 *
 */
class RefreshTask implements Runnable
{
	final ClientControlHandler client;
	RefreshTask(ClientControlHandler client) {
		this.client = client;
	}
	
	public void run() {
		try {
			client.owner.reloadAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
