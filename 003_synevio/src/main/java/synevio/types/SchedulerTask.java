package synevio.types;

import java.util.TimerTask;

/**
 * A task the Scheduler runs at the times its ScheduleIterator gives, until it is cancelled.
 */
public abstract class SchedulerTask implements Runnable
{
	static final int VIRGIN = 0;
	static final int SCHEDULED = 1;
	static final int CANCELLED = 2;

	final Object lock = new Object();
	int state = VIRGIN;
	TimerTask timerTask;

	protected SchedulerTask()
	{
	}

	public abstract void run();

	/**
	 * Stops the task from running again.
	 *
	 * @return true if it was scheduled
	 */
	public boolean cancel()
	{
		synchronized (lock)
		{
			if (timerTask != null)
				timerTask.cancel();
			boolean result = state == SCHEDULED;
			state = CANCELLED;
			return result;
		}
	}
}
