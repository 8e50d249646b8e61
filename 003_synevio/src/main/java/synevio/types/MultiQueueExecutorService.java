package synevio.types;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**Tasks submitted with a topic are kept on a queue per topic; only the head of each topic queue is handed to the threadpool,
 * and the next one is handed over once the previous task of that topic has run to completion, so tasks of one topic run in order.
 * Tasks without a topic go straight to the threadpool, whose work queue is ordered by the time of arrival of the tasks.*/
public class MultiQueueExecutorService extends ThreadPoolExecutor{
	/**This map has a string, telling what queue to put the given task on, if it has no string, use the default*/
	ConcurrentHashMap<String, Queue<TopicTask>> map = new ConcurrentHashMap<String, Queue<TopicTask>>();
	static AtomicInteger idCounter = new AtomicInteger(0);
	public MultiQueueExecutorService(int poolSize) {
			this(poolSize, new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r);
					t.setDaemon(true);
					t.setName(THREAD_NAME_PREFIX + MultiQueueExecutorService.idCounter.incrementAndGet());
				    return t;
				}
			});
		}
		
		public MultiQueueExecutorService(int poolSize, ThreadFactory factory) {
			super(poolSize, poolSize, 1000, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(20000, new ComparePriority<Runnable>()), factory);
		}
		
		/**The execute method that does not place this runnable on a queue dedicated to it*/
		public void execute(Runnable command){
			execute(command, DEFAULT_TOPIC);
		}
		
	    public void execute(TopicTask command) {
	    	super.execute(command);
	    }
		
		/**Execute a runnable for a given topic, the topic can be anything, such as a stock symbol or an id
		 * In this manner, you can process execute work with the same topic in-order, but different topics out of order
		 * A null topic is treated as the default topic*/
		public void execute(Runnable command, String topic){
			long toa = Utils.nowInNanosUnique();
			TopicTask task;
			if (topic == null){
				topic = DEFAULT_TOPIC; 
			}if (topic.equals(DEFAULT_TOPIC)){
				super.execute(new TopicTask(command, null, toa));
				return;
			}
			Queue<TopicTask> q = getTopicQueue(topic);
			task = new TopicTask(command, q, toa);
			synchronized(q){
				q.add(task);//Put on to the queue of tasks for this topic
				if (q.size() == 1){
					super.execute(task);
				}
			}

		}

		
		Queue<TopicTask> getTopicQueue(String topic){
    		Queue<TopicTask> queue = map.get(topic);
    		if (queue == null){
    			map.putIfAbsent(topic, new ArrayDeque<MultiQueueExecutorService.TopicTask>());
    			queue = map.get(topic);
    		}
    		return queue;
		}
		
		/**A simple comparator that only compares by the timeOfArrival of the task*/
	private static class ComparePriority<T extends Runnable> implements Comparator<T>{
		public int compare(T o1, T o2) {
			long toa1 = ((TopicTask)o1).getTimeOfArrival();
			long toa2 = ((TopicTask)o2).getTimeOfArrival();
			return toa1 < toa2 ? -1 : toa1 > toa2 ? 1 : 0;
		}
	}
	
	
	
	private class TopicTask implements Runnable{
		public TopicTask(Runnable runnable, Queue<TopicTask> from, long toa) {
			toRun = runnable;
			timeOfArrival = toa;
			fromQueue = from;
		}
		Runnable toRun;
		Queue<TopicTask> fromQueue;
	    long timeOfArrival;
	    public long getTimeOfArrival() {
	        return timeOfArrival;
	    }
		@Override
		public void run() {
			toRun.run();
		}
	}
	

	@Override
	public void afterExecute(Runnable ar, Throwable t){
		TopicTask task = (TopicTask) ar;
		if (task.fromQueue == null){
			return;
		}
		TopicTask removed, next;
		synchronized(task.fromQueue){
			removed = task.fromQueue.remove();//should be ourselves
			assert (removed == task);
			if ((next = task.fromQueue.peek()) != null){
				super.execute(next);//execute next on the passed threadpool, without going through the "execute" command which will put it on the queue
			}
		}
	}
	private static final String DEFAULT_TOPIC;
	private static final String THREAD_NAME_PREFIX;
	// string constants are stored XOR-encoded with a five-character key
	static {
		char[] decryptKt = "".toCharArray();
		for (int i = 0; i < decryptKt.length; ++i) {
			decryptKt[i] = (char) (decryptKt[i] ^ (i % 5 == 0 ? 77 : (i % 5 == 1 ? 75 : (i % 5 == 2 ? 68 : (i % 5 == 3 ? 122 : 100)))));
		}
		DEFAULT_TOPIC = new String(decryptKt).intern();
		char[] decryptPrefix = "".toCharArray();
		for (int i = 0; i < decryptPrefix.length; ++i) {
			decryptPrefix[i] = (char) (decryptPrefix[i] ^ (i % 5 == 0 ? 80 : (i % 5 == 1 ? 93 : (i % 5 == 2 ? 64 : (i % 5 == 3 ? 65 : 32)))));
		}
		THREAD_NAME_PREFIX = new String(decryptPrefix).intern();
	}

}
