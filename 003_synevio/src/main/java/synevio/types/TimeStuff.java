package synevio.types;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Time of day, calendar and clock helpers (times in milliseconds since 1970, as doubles where the charts use them).
 */
public class TimeStuff
{
	public static final long FUTURE_TIME = Utils.FUTURE_TIME;

	private static final TimeZone CT = TimeZone.getTimeZone("America/Chicago");

	/**
	 * Gives the time of a clock that the program's clock is set to.
	 */
	public interface SyncTimeProvider
	{
		double getCurrentTime();
	}

	/** The clock syncTime() sets the program's clock to; none: the program keeps its clock. */
	public static volatile SyncTimeProvider syncTimeProvider;

	/**
	 * Sets the program's clock (Utils.now()) to the syncTimeProvider's.
	 */
	public static void syncTime()
	{
		SyncTimeProvider provider = syncTimeProvider;
		if (provider != null)
			Utils.timeCorrection = (long) provider.getCurrentTime() - System.currentTimeMillis();
	}

	/**
	 * @return the US Central time zone, the zone of the exchanges' trading days
	 */
	public static TimeZone getCT()
	{
		return CT;
	}

	private static Calendar calendar(double millis, TimeZone tz)
	{
		Calendar c = Calendar.getInstance(tz == null ? TimeZone.getDefault() : tz);
		c.setTimeInMillis((long) millis);
		return c;
	}

	private static double midnight(double millis, TimeZone tz)
	{
		Calendar c = calendar(millis, tz);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * @return the time of day of the time, in milliseconds since midnight in the zone (null: this machine's)
	 */
	public static double millisToTime(double millis, TimeZone tz)
	{
		return millis - midnight(millis, tz);
	}

	public static long millisToTimeOffset(long millis, TimeZone tz)
	{
		return (long) millisToTime(millis, tz);
	}

	/**
	 * @return the time on the same day as millis at the given time of day
	 */
	public static double updateTime(double millis, double timeOfDay, TimeZone tz)
	{
		return midnight(millis, tz) + timeOfDay;
	}

	public static boolean millisIsWeekend(double millis, TimeZone tz)
	{
		int day = calendar(millis, tz).get(Calendar.DAY_OF_WEEK);
		return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
	}

	public static double roundToMinute(double millis, TimeZone tz)
	{
		return Math.floor(millis / 60000d) * 60000d;
	}

	/**
	 * @param month 1 to 12
	 */
	public static long dateToMillis(int year, int month, int day, int hour, int minute, int second, int millis, TimeZone tz)
	{
		return Utils.dateToMillis(year, month, day, hour, minute, second, millis, tz);
	}

	public static String millisToDateTime(long millis)
	{
		return Utils.formatDateTime(millis);
	}
}
