/*
 * Runnable whose run calls update on the stored ConfigHolder.
 */
package synevio;

class RunnableDelegate implements Runnable {

	final ConfigHolder owner;

	RunnableDelegate(ConfigHolder holder) {
		owner = holder;
	}

	public void run() {
		owner.update();
	}
}
