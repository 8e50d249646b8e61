/*
 * Checks that BusinessDate compares by calendar day while keeping the exact time it was built
 * from, and that a zero time is not initialised.
 */
package synevio.types.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class BusinessDateTest {

	/**
	 * clear() zeroes seconds and milliseconds, so equal arguments give equal millis; Calendar
	 * months start at 0, hence month - 1.
	 */
	private static long at(int year, int month, int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, hour, 0);
		return c.getTimeInMillis();
	}

	@Test
	public void datesOfOneDayAreEqualAndOrderedByDay() {
		BusinessDate morning = new BusinessDate(at(2024, 3, 15, 8));
		BusinessDate evening = new BusinessDate(at(2024, 3, 15, 20));
		BusinessDate nextDay = new BusinessDate(at(2024, 3, 16, 1));

		// Eight and twenty o'clock on one day are equal and share an end of day, yet getAsTime
		// still returns the 8 o'clock time.
		assertEquals(morning, evening);
		assertEquals(morning.getEndOfDay(), evening.getEndOfDay());
		assertEquals(at(2024, 3, 15, 8), morning.getAsTime());
		assertEquals("20240315", evening.getAsYYYYMMDD());
		assertTrue(evening.compareTo(nextDay) < 0);
		assertTrue(nextDay.getEndOfDay() - evening.getEndOfDay() > 0);
		assertFalse(new BusinessDate(0).isInited());
	}
}
