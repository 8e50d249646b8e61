package zenvolio.fast;

public class NoOpRunnable implements Runnable {

	@Override
	public void run() {
		// nothing to do
	}

}
