package zenvolio.fast;

class NoOpRunnable2 implements Runnable
{
	public void run() {}  /* a no-op */
}
