package synevio.utils;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class PooledTaskTest {

	@Test
	public void recyclingMoreTasksThanThePoolHoldsKeepsThePoolWorking() {
		Runnable job = new Runnable() {
			public void run() {
			}
		};
		PooledTask[] tasks = new PooledTask[PooledTask.pool.length + 1];
		for (int i = 0; i < tasks.length; i++)
			tasks[i] = PooledTask.obtain(job);
		for (PooledTask task : tasks)
			PooledTask.recycle(task);
		// the pool is full with the first 128, the last is let go
		assertSame(tasks[PooledTask.pool.length - 1], PooledTask.obtain(job));
	}
}
