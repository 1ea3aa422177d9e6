/*
 * Maps Thai Buddhist dates onto CalendarSource, which keeps the Gregorian fields: month, day and
 * weekday pass through unchanged, and only the year is shifted by YEAR_OFFSET, added on the way
 * out and subtracted on the way in.
 */
package app.core;

/**
 * The Thai Buddhist calendar: Gregorian months and days, years counted from 543 BC, so that 2024
 * is 2567. It has the one era 1.
 */
public final class ThaiBuddhistCalendar extends BaseCalendar {
	public static final int YEAR_OFFSET = 543;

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
		KoreanCalendar.checkEra(era);
		// Leap years are the Gregorian ones: 2567 gives 2567 - 543 = 2024, a leap year.
		return CalendarSource.isLeapYear(year - YEAR_OFFSET);
	}

	@Override
	public CalendarSource toDateTime(int year, int month, int day, int hour, int minute, int second, int era) {
		KoreanCalendar.checkEra(era);
		// Year 2567, month 2, day 29 becomes 29 February 2024.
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
		return 7;
	}

	@Override
	public int getBaseCalendarId() {
		return 1;
	}
}
