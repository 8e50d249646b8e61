package synevio.utils;

/**
 * Wrapper for a runnable that is scheduled in a {@link PriorityTaskQueue}.
 * <p>
 * These objects are pooled (see {@link PooledTask#obtain} and
 * {@link PooledTask#recycle}).
 */
class PooledTask implements Runnable {
	final Object lock = new Object(); // lock
	int state = 0;

	static PooledTask[] pool = new PooledTask[128]; // array of PooledTask
	static int poolSize = 0; // pool size

	Runnable task; // a task to run
	long scheduledTime; // time for execute
	long period = 0;

	/** Get PooledTask from the pool and reset */
	public static PooledTask obtain(Runnable task) {
		synchronized (pool) {
			if (poolSize == 0) {
				return new PooledTask(task);
			}
			final PooledTask poolObj = pool[--poolSize];
			pool[poolSize] = null;
			poolObj.reset(task);
			return poolObj;
		}
	}

	/** Add PooledTask in to pool, unless the pool is full */
	public static void recycle(PooledTask task) {
		synchronized (pool) {
			if (poolSize < pool.length) {
				pool[poolSize++] = task;
			}
		}
	}

	protected PooledTask(Runnable task) {
		reset(task);
	}

	/** Reset all characteristics of object */
	protected void reset(Runnable task) {
		this.task = task;
		this.state = 0;
		this.period = 0;
		this.scheduledTime = 0;
	}

	@Override
	public void run() {
		task.run();
	}
}
