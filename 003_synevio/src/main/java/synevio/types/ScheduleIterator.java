package synevio.types;

import java.util.Date;

public interface ScheduleIterator {
	/** Returns the next execution time of the scheduled task,
	 * returns null if task should not be rescheduled*/
    public Date next();

}
