/*
 * A Runnable that, when run, shows the stored category and message on the news frame.
 */
package synevio;

class NotifyTask implements Runnable {
	final NewsFrame frame;
	final String category;
	final String message;

	NotifyTask(NewsFrame frame, String category, String message) {
		this.frame = frame;
		this.category = category;
		this.message = message;
	}

	public void run() {
		frame.showMessage(category, message);
	}
}
