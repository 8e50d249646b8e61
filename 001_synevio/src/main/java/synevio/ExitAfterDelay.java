/*
 * Sleeps for the given milliseconds, then exits the JVM with status zero; an interrupt prints a
 * trace and exits sooner.
 */
package synevio;

class ExitAfterDelay implements Runnable {
	private final long delay;
	final AppConfig appConfig;

	ExitAfterDelay(AppConfig appConfig, long delay) {
		this.appConfig = appConfig;
		this.delay = delay;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(this.delay);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		System.exit(0);
	}
}
