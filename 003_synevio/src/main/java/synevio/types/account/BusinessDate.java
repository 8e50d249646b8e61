package synevio.types.account;

import synevio.types.Utils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The business (trading) date of a trade, position or order, kept with the time it was taken from.
 * Two BusinessDates are equal, and compare, by their day.
 */
public class BusinessDate implements Serializable, Comparable<BusinessDate>
{
	private static final long serialVersionUID = 1L;

	private long time;

	/**
	 * Today's business date.
	 */
	public BusinessDate()
	{
		this(Utils.now());
	}

	public BusinessDate(long time)
	{
		this.time = time;
	}

	/**
	 * @return the time, in milliseconds, this date was made from
	 */
	public long getAsTime()
	{
		return time;
	}

	/**
	 * @return the last millisecond of the day
	 */
	public Long getEndOfDay()
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 999);
		return c.getTimeInMillis();
	}

	/**
	 * @return false for a date that was never set (time 0)
	 */
	public boolean isInited()
	{
		return time > 0;
	}

	public String getAsYYYYMMDD()
	{
		return new SimpleDateFormat("yyyyMMdd").format(time);
	}

	public int compareTo(BusinessDate other)
	{
		return getEndOfDay().compareTo(other.getEndOfDay());
	}

	public boolean equals(Object o)
	{
		return o instanceof BusinessDate && compareTo((BusinessDate) o) == 0;
	}

	public int hashCode()
	{
		return getEndOfDay().hashCode();
	}

	public String toString()
	{
		return getAsYYYYMMDD();
	}
}
