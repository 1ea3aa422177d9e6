package app.core;

/**
 * The Taiwan calendar: Gregorian months and days, years counted from 1912, the first year of the
 * Republic of China, so that 2024 is 113. It has the one era 1 and starts on 1 January 1912.
 */
public final class TaiwanCalendar extends BaseCalendar {
	public static final int YEAR_OFFSET = 1911;
	public static final CalendarSource minDate = new CalendarSource(1912, 1, 1);

	public static long checkedTicks(CalendarSource time) {
		if (time.getTicks() < minDate.getTicks()) {
			throw new IllegalArgumentException("ArgumentOutOfRange_CalendarRange");
		}
		return time.getTicks();
	}

	@Override
	public int getYear(CalendarSource time) {
		checkedTicks(time);
		return time.getYear() - YEAR_OFFSET;
	}

	@Override
	public int getMonth(CalendarSource time) {
		checkedTicks(time);
		return time.getMonth();
	}

	@Override
	public int getDayOfMonth(CalendarSource time) {
		checkedTicks(time);
		return time.getDay();
	}

	@Override
	public int getDayOfWeek(CalendarSource time) {
		return time.getDayOfWeek();
	}

	@Override
	public int getEra(CalendarSource time) {
		checkedTicks(time);
		return 1;
	}

	@Override
	public int[] getEras() {
		return new int[] { 1 };
	}

	@Override
	public boolean isLeapYear(int year, int era) {
		KoreanCalendar.checkEra(era);
		return CalendarSource.isLeapYear(year + YEAR_OFFSET);
	}

	@Override
	public CalendarSource toDateTime(int year, int month, int day, int hour, int minute, int second, int era) {
		KoreanCalendar.checkEra(era);
		if (year < 1) {
			throw new IllegalArgumentException("ArgumentOutOfRange_Year");
		}
		return new CalendarSource(year + YEAR_OFFSET, month, day, hour, minute, second);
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
		return 4;
	}

	@Override
	public int getBaseCalendarId() {
		return 1;
	}
}
