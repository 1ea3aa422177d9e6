/*
 * Maps Gregorian dates from CalendarSource onto Korean years by adding YEAR_OFFSET to the year,
 * passing month, day and weekday through unchanged. toDateTime and isLeapYear subtract the same
 * offset going the other way, so Korean leap years are exactly the Gregorian ones. Era arguments
 * pass through checkEra first.
 */
package app.core;

/**
 * The Korean calendar: Gregorian months and days, years counted from 2333 BC, so that 2024 is
 * 4357. It has the one era 1.
 */
public final class KoreanCalendar extends BaseCalendar {
	public static final int YEAR_OFFSET = 2333;

	/**
	 * Accepts 0 as well as the one era 1; any other value throws IllegalArgumentException.
	 */
	public static void checkEra(int era) {
		if (era != 0 && era != 1) {
			throw new IllegalArgumentException("ArgumentOutOfRange_InvalidEraValue");
		}
	}

	@Override
	public int getYear(CalendarSource time) {
		return time.getYear() + YEAR_OFFSET;
	}

	@Override
	public int getMonth(CalendarSource time) {
		return time.getMonth();
	}

	@Override
	public int getDayOfMonth(CalendarSource time) {
		return time.getDay();
	}

	@Override
	public int getDayOfWeek(CalendarSource time) {
		return time.getDayOfWeek();
	}

	@Override
	public int getEra(CalendarSource time) {
		return 1;
	}

	@Override
	public int[] getEras() {
		return new int[] { 1 };
	}

	@Override
	public boolean isLeapYear(int year, int era) {
		checkEra(era);
		// Korean year 4333 maps to Gregorian 2000, a leap year.
		return CalendarSource.isLeapYear(year - YEAR_OFFSET);
	}

	@Override
	public CalendarSource toDateTime(int year, int month, int day, int hour, int minute, int second, int era) {
		checkEra(era);
		// Korean year 4334 gives a Gregorian 2001 date.
		return new CalendarSource(year - YEAR_OFFSET, month, day, hour, minute, second);
	}

	@Override
	public CalendarSource getMinSupportedDateTime() {
		return CalendarSource.MinValue;
	}

	@Override
	public CalendarSource getMaxSupportedDateTime() {
		return CalendarSource.maxValue;
	}

	@Override
	public int getId() {
		return 5;
	}

	@Override
	public int getBaseCalendarId() {
		return 1;
	}
}
