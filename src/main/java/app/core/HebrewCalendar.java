package app.core;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

/**
 * The Hebrew calendar, worked out by ICU's. Months are numbered from 1 (Tishri): a common year
 * has 12, with Adar as month 6; a leap year has 13, with Adar I as month 6 and Adar II as month 7.
 * It has the one era 1 and serves the years 5343 to 5999 (1583 to 2239).
 */
public final class HebrewCalendar extends BaseCalendar {
	/** The Julian day number of 1 January 1, from which CalendarSource counts its days. */
	public static final int JULIAN_DAY_OF_DAY_ZERO = 1721426;
	public static final int MIN_YEAR = 5343;
	public static final int MAX_YEAR = 5999;
	public static final CalendarSource minDate = new CalendarSource(1583, 1, 1);
	public static final CalendarSource maxDate = new CalendarSource(2239, 9, 29, 23, 59, 59);

	public static void checkEra(int era) {
		if (era != 0 && era != 1) {
			throw new IllegalArgumentException("ArgumentOutOfRange_InvalidEraValue");
		}
	}

	public static void checkYear(int year) {
		if (year < MIN_YEAR || year > MAX_YEAR) {
			throw new IllegalArgumentException("ArgumentOutOfRange_Range");
		}
	}

	/**
	 * An ICU calendar set to the day of the time.
	 */
	public static com.ibm.icu.util.HebrewCalendar calendarAt(CalendarSource time) {
		if (time.getTicks() < minDate.getTicks() || time.getTicks() > maxDate.getTicks()) {
			throw new IllegalArgumentException("ArgumentOutOfRange_CalendarRange");
		}
		com.ibm.icu.util.HebrewCalendar calendar = new com.ibm.icu.util.HebrewCalendar(TimeZone.GMT_ZONE, ULocale.ROOT);
		// clear() drops the fields taken from the current time, so only the Julian day set next
		// counts. That day is days since 1 January 1 plus JULIAN_DAY_OF_DAY_ZERO, so day 0 becomes
		// Julian day 1721426.
		calendar.clear();
		calendar.set(Calendar.JULIAN_DAY, (int) (time.getTicks() / CalendarSource.TICKS_PER_DAY) + JULIAN_DAY_OF_DAY_ZERO);
		return calendar;
	}

	@Override
	public int getYear(CalendarSource time) {
		return calendarAt(time).get(Calendar.EXTENDED_YEAR);
	}

	@Override
	public int getMonth(CalendarSource time) {
		com.ibm.icu.util.HebrewCalendar calendar = calendarAt(time);
		int month = calendar.get(Calendar.MONTH);
		boolean leap = com.ibm.icu.util.HebrewCalendar.isLeapYear(calendar.get(Calendar.EXTENDED_YEAR));
		// In a common year ICU skips ADAR_1, so its Adar (6) is already month 6 here and only
		// earlier months move up, Tishri 0 becoming 1; in a leap year every month moves up, Adar
		// II 6 becoming 7.
		return leap || month < com.ibm.icu.util.HebrewCalendar.ADAR_1 ? month + 1 : month;
	}

	@Override
	public int getDayOfMonth(CalendarSource time) {
		return calendarAt(time).get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public int getDayOfWeek(CalendarSource time) {
		return time.getDayOfWeek();
	}

	@Override
	public int getEra(CalendarSource time) {
		// Called only for its range check, which throws outside minDate to maxDate.
		calendarAt(time);
		return 1;
	}

	@Override
	public int[] getEras() {
		return new int[] { 1 };
	}

	@Override
	public boolean isLeapYear(int year, int era) {
		checkEra(era);
		checkYear(year);
		return com.ibm.icu.util.HebrewCalendar.isLeapYear(year);
	}

	@Override
	public CalendarSource toDateTime(int year, int month, int day, int hour, int minute, int second, int era) {
		checkEra(era);
		checkYear(year);
		boolean leap = com.ibm.icu.util.HebrewCalendar.isLeapYear(year);
		if (month < 1 || month > (leap ? 13 : 12)) {
			throw new IllegalArgumentException("ArgumentOutOfRange_Month");
		}
		com.ibm.icu.util.HebrewCalendar calendar = new com.ibm.icu.util.HebrewCalendar(TimeZone.GMT_ZONE, ULocale.ROOT);
		calendar.clear();
		calendar.set(Calendar.EXTENDED_YEAR, year);
		// The reverse of getMonth: in a common year 6 stays ICU's ADAR and 7 its NISAN while 1 to
		// 5 drop by one; in a leap year all drop by one.
		calendar.set(Calendar.MONTH, leap || month < com.ibm.icu.util.HebrewCalendar.ADAR ? month - 1 : month);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		if (day < 1 || day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			throw new IllegalArgumentException("ArgumentOutOfRange_Day");
		}
		// From the first of the month, day - 1 more days; day 3 adds 2.
		long dayNumber = calendar.get(Calendar.JULIAN_DAY) - JULIAN_DAY_OF_DAY_ZERO + day - 1;
		return new CalendarSource(dayNumber * CalendarSource.TICKS_PER_DAY + BaseCalendar.timeToTicks(hour, minute, second));
	}

	@Override
	public CalendarSource getMinSupportedDateTime() {
		return minDate;
	}

	@Override
	public CalendarSource getMaxSupportedDateTime() {
		return maxDate;
	}

	@Override
	public int getId() {
		return 8;
	}
}
