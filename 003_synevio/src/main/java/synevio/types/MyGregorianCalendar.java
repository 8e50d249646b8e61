/*
 * Wraps GregorianCalendar for a given time zone; the millisecond getter and setter only delegate
 * to the superclass.
 */
package synevio.types;

import java.util.GregorianCalendar;
import java.util.TimeZone;

class MyGregorianCalendar extends GregorianCalendar{
	private static final long serialVersionUID = 1L;
	public MyGregorianCalendar(TimeZone tz) {
		super(tz);
	}
	public long getTimeInMillis(){
		return super.getTimeInMillis();
	}
	public void setTimeInMillis(long val){
		super.setTimeInMillis(val);
	}
}
