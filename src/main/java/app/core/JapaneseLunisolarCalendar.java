package app.core;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ChineseCalendar;
import com.ibm.icu.util.SimpleTimeZone;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

/**
 * The Japanese lunisolar calendar: months from new moon to new moon, reckoned at Japan's time
 * (UTC+9) by ICU's Chinese calendar, numbered 1 to 12, or 13 in a year with a leap month, which
 * takes the number after the month it repeats. A year is the Gregorian year its first day falls
 * in, counted in the Japanese eras as JapaneseCalendar counts them. It serves 28 January 1960 to
 * 22 January 2050. The static methods do the lunisolar reckoning for KoreanLunisolarCalendar too.
 */
public final class JapaneseLunisolarCalendar extends BaseCalendar {
	public static final CalendarSource minDate = new CalendarSource(1960, 1, 28);
	public static final CalendarSource maxDate = new CalendarSource(2050, 1, 22, 23, 59, 59);

	/** The lunisolar calendar at Japan's time, in GMT days. */
	public static ChineseCalendar newCalendar() {
		return new ChineseCalendar(TimeZone.GMT_ZONE, ULocale.ROOT, new SimpleTimeZone(9 * 3600000, "JST")) {
			private static final long serialVersionUID = 1L;
		};
	}

	/**
	 * A copy of the calendar set to a CalendarSource day number.
	 */
	public static ChineseCalendar at(ChineseCalendar calendar, long dayNumber) {
		ChineseCalendar result = (ChineseCalendar) calendar.clone();
		result.clear();
		result.set(Calendar.JULIAN_DAY, (int) dayNumber + HebrewCalendar.JULIAN_DAY_OF_DAY_ZERO);
		return result;
	}

	public static long dayNumberOf(Calendar calendar) {
		return calendar.get(Calendar.JULIAN_DAY) - HebrewCalendar.JULIAN_DAY_OF_DAY_ZERO;
	}

	/**
	 * A copy of the calendar set to the first day of the lunar year that it stands in.
	 */
	public static ChineseCalendar newYearOf(ChineseCalendar calendar) {
		int extendedYear = calendar.get(Calendar.EXTENDED_YEAR);
		ChineseCalendar result = (ChineseCalendar) calendar.clone();
		result.clear();
		result.set(Calendar.EXTENDED_YEAR, extendedYear);
		result.set(Calendar.MONTH, 0);
		result.set(Calendar.IS_LEAP_MONTH, 0);
		result.set(Calendar.DAY_OF_MONTH, 1);
		result.get(Calendar.JULIAN_DAY);
		return result;
	}

	/**
	 * The year of a day: the Gregorian year in which its lunar year begins.
	 */
	public static int yearOf(ChineseCalendar calendar, long dayNumber) {
		long newYear = dayNumberOf(newYearOf(at(calendar, dayNumber)));
		return new CalendarSource(newYear * CalendarSource.TICKS_PER_DAY).getYear();
	}

	/**
	 * The month of a day, counted from 1 at the new year with leap months in their place.
	 */
	public static int monthOf(ChineseCalendar calendar, long dayNumber) {
		ChineseCalendar day = at(calendar, dayNumber);
		ChineseCalendar month = newYearOf(day);
		int ordinal = 1;
		while (month.get(Calendar.MONTH) != day.get(Calendar.MONTH)
				|| month.get(Calendar.IS_LEAP_MONTH) != day.get(Calendar.IS_LEAP_MONTH)) {
			month.add(Calendar.MONTH, 1);
			ordinal++;
		}
		return ordinal;
	}

	public static int dayOf(ChineseCalendar calendar, long dayNumber) {
		return at(calendar, dayNumber).get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * A copy of the calendar set to the first day of the lunar year that begins in the Gregorian
	 * year.
	 */
	public static ChineseCalendar newYearIn(ChineseCalendar calendar, int year) {
		long midYear = CalendarSource.dateToTicks(year, 7, 1) / CalendarSource.TICKS_PER_DAY;
		return newYearOf(at(calendar, midYear));
	}

	public static int monthsIn(ChineseCalendar calendar, int year) {
		ChineseCalendar newYear = newYearIn(calendar, year);
		ChineseCalendar next = (ChineseCalendar) newYear.clone();
		next.add(Calendar.YEAR, 1);
		long days = dayNumberOf(newYearOf(next)) - dayNumberOf(newYear);
		return days > 370 ? 13 : 12;
	}

	/**
	 * The day number of a day of a month of a year, as the static methods above count them.
	 */
	public static long dayNumberFor(ChineseCalendar calendar, int year, int month, int day) {
		if (month < 1 || month > monthsIn(calendar, year)) {
			throw new IllegalArgumentException("ArgumentOutOfRange_Month");
		}
		ChineseCalendar first = newYearIn(calendar, year);
		for (int i = 1; i < month; i++) {
			first.add(Calendar.MONTH, 1);
		}
		ChineseCalendar next = (ChineseCalendar) first.clone();
		next.add(Calendar.MONTH, 1);
		if (day < 1 || day > dayNumberOf(next) - dayNumberOf(first)) {
			throw new IllegalArgumentException("ArgumentOutOfRange_Day");
		}
		return dayNumberOf(first) + day - 1;
	}

	public static long checkedDay(CalendarSource time, CalendarSource min, CalendarSource max) {
		if (time.getTicks() < min.getTicks() || time.getTicks() > max.getTicks()) {
			throw new IllegalArgumentException("ArgumentOutOfRange_CalendarRange");
		}
		return time.getTicks() / CalendarSource.TICKS_PER_DAY;
	}

	public final ChineseCalendar calendar = newCalendar();

	public final long dayOf(CalendarSource time) {
		return checkedDay(time, minDate, maxDate);
	}

	@Override
	public int getYear(CalendarSource time) {
		int year = yearOf(this.calendar, dayOf(time));
		return year - JapaneseCalendar.ERA_STARTS[eraIndexOf(time)].getYear() + 1;
	}

	/** The era of a day's lunar year: the era in which that year's first day falls. */
	private int eraIndexOf(CalendarSource time) {
		long newYear = dayNumberOf(newYearOf(at(this.calendar, dayOf(time))));
		return JapaneseCalendar.eraIndexOf(newYear * CalendarSource.TICKS_PER_DAY);
	}

	@Override
	public int getMonth(CalendarSource time) {
		return monthOf(this.calendar, dayOf(time));
	}

	@Override
	public int getDayOfMonth(CalendarSource time) {
		return dayOf(this.calendar, dayOf(time));
	}

	@Override
	public int getDayOfWeek(CalendarSource time) {
		return time.getDayOfWeek();
	}

	@Override
	public int getEra(CalendarSource time) {
		return JapaneseCalendar.ERAS[eraIndexOf(time)];
	}

	@Override
	public int[] getEras() {
		return new int[] { 5, 4, 3 };
	}

	@Override
	public boolean isLeapYear(int year, int era) {
		return monthsIn(this.calendar, JapaneseCalendar.toGregorianYear(year, era)) == 13;
	}

	@Override
	public CalendarSource toDateTime(int year, int month, int day, int hour, int minute, int second, int era) {
		long dayNumber = dayNumberFor(this.calendar, JapaneseCalendar.toGregorianYear(year, era), month, day);
		CalendarSource result = new CalendarSource(dayNumber * CalendarSource.TICKS_PER_DAY
				+ BaseCalendar.timeToTicks(hour, minute, second));
		dayOf(result);
		return result;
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
		return 14;
	}
}
