package app.core;

/**
 * The arithmetic Islamic calendar: months of 30 and 29 days in turn, the twelfth getting a 30th
 * day in the 11 leap years of each 30-year cycle (years 2, 5, 7, 10, 13, 16, 18, 21, 24, 26 and
 * 29), counted from 1 Muharram AH 1, which is 18 July 622 in the Gregorian calendar. It has the
 * one era 1.
 */
public final class HijriCalendar extends BaseCalendar {
	public static final CalendarSource minDate = new CalendarSource(622, 7, 18);
	/** The day, counted from 1 January 1, on which the calendar starts. */
	public static final long EPOCH_DAY = minDate.getTicks() / CalendarSource.TICKS_PER_DAY;
	public static final int MAX_YEAR = 9666;

	public static void checkEra(int era) {
		if (era != 0 && era != 1) {
			throw new IllegalArgumentException("ArgumentOutOfRange_InvalidEraValue");
		}
	}

	/** The days before the first day of a year. */
	public static long daysBeforeYear(int year) {
		return (year - 1) * 354L + Math.floorDiv(3 + 11L * year, 30);
	}

	/** The days of the year before the first day of a month. */
	public static int daysBeforeMonth(int month) {
		return 29 * (month - 1) + month / 2;
	}

	public static boolean isLeap(int year) {
		return Math.floorMod(14 + 11L * year, 30) < 11;
	}

	/**
	 * Year, month and day of a Gregorian date: part 0, 2 and 3 of it.
	 */
	public static int datePart(CalendarSource time, int part) {
		long day = time.getTicks() / CalendarSource.TICKS_PER_DAY - EPOCH_DAY;
		if (day < 0) {
			throw new IllegalArgumentException("ArgumentOutOfRange_CalendarRange");
		}
		int year = (int) ((30 * day + 10646) / 10631);
		while (daysBeforeYear(year + 1) <= day) {
			year++;
		}
		while (daysBeforeYear(year) > day) {
			year--;
		}
		if (part == 0) {
			return year;
		}
		int dayOfYear = (int) (day - daysBeforeYear(year));
		int month = 1;
		while (month < 12 && daysBeforeMonth(month + 1) <= dayOfYear) {
			month++;
		}
		return part == 2 ? month : dayOfYear - daysBeforeMonth(month) + 1;
	}

	@Override
	public int getYear(CalendarSource time) {
		return datePart(time, 0);
	}

	@Override
	public int getMonth(CalendarSource time) {
		return datePart(time, 2);
	}

	@Override
	public int getDayOfMonth(CalendarSource time) {
		return datePart(time, 3);
	}

	@Override
	public int getDayOfWeek(CalendarSource time) {
		return time.getDayOfWeek();
	}

	@Override
	public int getEra(CalendarSource time) {
		datePart(time, 0);
		return 1;
	}

	@Override
	public int[] getEras() {
		return new int[] { 1 };
	}

	@Override
	public boolean isLeapYear(int year, int era) {
		checkEra(era);
		if (year < 1 || year > MAX_YEAR) {
			throw new IllegalArgumentException("ArgumentOutOfRange_Range");
		}
		return isLeap(year);
	}

	@Override
	public CalendarSource toDateTime(int year, int month, int day, int hour, int minute, int second, int era) {
		checkEra(era);
		if (year < 1 || year > MAX_YEAR || month < 1 || month > 12) {
			throw new IllegalArgumentException("ArgumentOutOfRange_BadYearMonthDay");
		}
		int days = month % 2 == 1 || (month == 12 && isLeap(year)) ? 30 : 29;
		if (day < 1 || day > days) {
			throw new IllegalArgumentException("ArgumentOutOfRange_Day");
		}
		long dayNumber = EPOCH_DAY + daysBeforeYear(year) + daysBeforeMonth(month) + day - 1;
		return new CalendarSource(dayNumber * CalendarSource.TICKS_PER_DAY + BaseCalendar.timeToTicks(hour, minute, second));
	}

	@Override
	public CalendarSource getMinSupportedDateTime() {
		return minDate;
	}

	@Override
	public CalendarSource getMaxSupportedDateTime() {
		return CalendarSource.maxValue;
	}

	@Override
	public int getId() {
		return 6;
	}

	@Override
	public int getBaseCalendarId() {
		return 1;
	}
}
