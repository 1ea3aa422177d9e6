package app.core;

/**
 * The Japanese calendar: Gregorian months and days, years counted in the era of the emperor.
 * Era 1 (Meiji) starts on 8 September 1868, 2 (Taisho) on 30 July 1912, 3 (Showa) on
 * 25 December 1926, 4 (Heisei) on 8 January 1989 and 5 (Reiwa) on 1 May 2019; era 0 in a call
 * stands for the current era.
 */
public final class JapaneseCalendar extends BaseCalendar {
	/** The era numbers, newest first, and the Gregorian dates they start on. */
	public static final int[] ERAS = { 5, 4, 3, 2, 1 };
	public static final CalendarSource[] ERA_STARTS = { new CalendarSource(2019, 5, 1), new CalendarSource(1989, 1, 8),
			new CalendarSource(1926, 12, 25), new CalendarSource(1912, 7, 30), new CalendarSource(1868, 9, 8) };

	/**
	 * The index in ERAS of the era that the date falls in.
	 */
	public static int eraIndexOf(long ticks) {
		for (int i = 0; i < ERAS.length; i++) {
			if (ticks >= ERA_STARTS[i].getTicks()) {
				return i;
			}
		}
		throw new IllegalArgumentException("ArgumentOutOfRange_CalendarRange");
	}

	/**
	 * The index in ERAS of an era number, 0 standing for the current one.
	 */
	public static int indexOfEra(int era) {
		if (era == 0) {
			return 0;
		}
		for (int i = 0; i < ERAS.length; i++) {
			if (ERAS[i] == era) {
				return i;
			}
		}
		throw new IllegalArgumentException("ArgumentOutOfRange_InvalidEraValue");
	}

	/**
	 * The Gregorian year of a year of an era.
	 */
	public static int toGregorianYear(int year, int era) {
		if (year < 1) {
			throw new IllegalArgumentException("ArgumentOutOfRange_Range");
		}
		return ERA_STARTS[indexOfEra(era)].getYear() + year - 1;
	}

	@Override
	public int getYear(CalendarSource time) {
		return time.getYear() - ERA_STARTS[eraIndexOf(time.getTicks())].getYear() + 1;
	}

	@Override
	public int getMonth(CalendarSource time) {
		eraIndexOf(time.getTicks());
		return time.getMonth();
	}

	@Override
	public int getDayOfMonth(CalendarSource time) {
		eraIndexOf(time.getTicks());
		return time.getDay();
	}

	@Override
	public int getDayOfWeek(CalendarSource time) {
		return time.getDayOfWeek();
	}

	@Override
	public int getEra(CalendarSource time) {
		return ERAS[eraIndexOf(time.getTicks())];
	}

	@Override
	public int[] getEras() {
		return ERAS.clone();
	}

	@Override
	public boolean isLeapYear(int year, int era) {
		return CalendarSource.isLeapYear(toGregorianYear(year, era));
	}

	@Override
	public CalendarSource toDateTime(int year, int month, int day, int hour, int minute, int second, int era) {
		CalendarSource result = new CalendarSource(toGregorianYear(year, era), month, day, hour, minute, second);
		if (result.getTicks() < ERA_STARTS[ERAS.length - 1].getTicks()) {
			throw new IllegalArgumentException("ArgumentOutOfRange_CalendarRange");
		}
		return result;
	}

	@Override
	public CalendarSource getMinSupportedDateTime() {
		return ERA_STARTS[ERAS.length - 1];
	}

	@Override
	public CalendarSource getMaxSupportedDateTime() {
		return CalendarSource.maxValue;
	}

	@Override
	public int getId() {
		return 3;
	}

	@Override
	public int getBaseCalendarId() {
		return 1;
	}
}
