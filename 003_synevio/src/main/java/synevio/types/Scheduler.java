package synevio.types;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Scheduler {
	private static Logger logger = LogManager.getLogger(Scheduler.class);

    private final Timer timer = new Timer();

    public Scheduler() {
    }

    public void cancel() {
       timer.cancel();
    }

    public void schedule(final SchedulerTask task, ScheduleIterator iterator){
    	schedule(task, iterator, 0);
    }

    /**
     * Schedules the specified task for execution according to the
     * specified scheduleIterator.  Execution will be terminated when
     * the iterator returns null.
     *
     * @param task
     * @param iterator supplies the execution times
     * @param delay if positive, the scheduling itself is postponed by this many milliseconds
     * @throws NullPointerException if task or iterator is null
     * @throws IllegalStateException if task was already scheduled or
     *     cancelled, timer was cancelled, or timer thread terminated.
     */
    public void schedule(final SchedulerTask task, ScheduleIterator iterator, long delay) {
    	if (delay > 0){
    		TimerTask delayedCallTask = new TimerTask(){
    			public void run(){
    				schedule(task, iterator, 0);
    			}
    		};
        	timer.schedule(delayedCallTask, new Date(Utils.now() - Utils.getTimeCorrection() + delay));
        	return;
    	}
        Date time = iterator.next();
        try{
	        if (time == null){
	            task.cancel();
	            return;
	        }
        }catch(IllegalStateException e){
        	throw e;
        }

        Date correctedTime = new Date(time.getTime() - Utils.getTimeCorrection());
        synchronized(task.lock) {
            if (task.state != 0)
                throw new IllegalStateException(STATE_ERROR_MESSAGE);
            task.state = 1;
            task.timerTask = new SchedulerTimerTask(task,iterator);
            timer.schedule(task.timerTask, correctedTime);
        }
    }

    class SchedulerTimerTask extends TimerTask  {

        private SchedulerTask schedulerTask;
        private ScheduleIterator iterator;

        public SchedulerTimerTask(SchedulerTask schedulerTask,
            ScheduleIterator iterator) {

            this.schedulerTask = schedulerTask;
            this.iterator = iterator;
        }

        public void run() {
        	try{
        		schedulerTask.run();
        	}catch(Exception e){
        		logger.error(e, e);
        	}
            // check if we should reschedule
            reschedule(schedulerTask,iterator);
            return;
        }
    }

    private void reschedule(SchedulerTask schedulerTask,
            ScheduleIterator iterator) {

        Date time = iterator.next();
        try{
	        if (time == null) {
	        	schedulerTask.cancel();
	            return;
	        }
        } catch(IllegalStateException e){
        	throw e;
        }
        Date correctedTime = new Date(time.getTime() - Utils.getTimeCorrection());

        synchronized(schedulerTask.lock) {
            if (schedulerTask.state != 2) {
                schedulerTask.timerTask = new SchedulerTimerTask(schedulerTask,iterator);
                timer.schedule(schedulerTask.timerTask, correctedTime);
            }
        }
    }
	private static final String STATE_ERROR_MESSAGE;
	// string constants are stored XOR-encoded with a five-character key
	static {
		char[] decryptKt = "".toCharArray();
		for (int i = 0; i < decryptKt.length; ++i) {
			decryptKt[i] = (char) (decryptKt[i] ^ (i % 5 == 0 ? 117 : (i % 5 == 1 ? 76 : (i % 5 == 2 ? 39 : (i % 5 == 3 ? 57 : 124)))));
		}
		STATE_ERROR_MESSAGE = new String(decryptKt).intern();
	}
}
