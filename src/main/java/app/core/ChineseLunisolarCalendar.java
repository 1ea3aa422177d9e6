/*
 * Answers each date query by first passing the time and the supported bounds to
 * JapaneseLunisolarCalendar.checkedDay through dayOf, then reading year, month or day from the one
 * ICU calendar with JapaneseLunisolarCalendar's helpers; toDateTime goes the other way and checks
 * its result against the same bounds.
 */
package app.core;

import com.ibm.icu.util.ChineseCalendar;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

/**
 * The Chinese lunisolar calendar, reckoned by ICU's Chinese calendar: months and years as
 * JapaneseLunisolarCalendar counts them, years as Gregorian years without eras (the one era 1).
 * It serves 19 February 1901 to 28 January 2101.
 */
public final class ChineseLunisolarCalendar extends BaseCalendar {
	public static final CalendarSource minDate = new CalendarSource(1901, 2, 19);
	public static final CalendarSource maxDate = new CalendarSource(2101, 1, 28, 23, 59, 59);

	public final ChineseCalendar calendar = new ChineseCalendar(TimeZone.GMT_ZONE, ULocale.ROOT);

	/**
	 * Every getter calls this first, so an out-of-range time meets checkedDay before the ICU
	 * calendar is read.
	 */
	public final long dayOf(CalendarSource time) {
		return JapaneseLunisolarCalendar.checkedDay(time, minDate, maxDate);
	}

	@Override
	public int getYear(CalendarSource time) {
		return JapaneseLunisolarCalendar.yearOf(this.calendar, dayOf(time));
	}

	@Override
	public int getMonth(CalendarSource time) {
		return JapaneseLunisolarCalendar.monthOf(this.calendar, dayOf(time));
	}

	@Override
	public int getDayOfMonth(CalendarSource time) {
		return JapaneseLunisolarCalendar.dayOf(this.calendar, dayOf(time));
	}

	@Override
	public int getDayOfWeek(CalendarSource time) {
		// The weekday does not depend on the calendar, so it comes straight from the time, without
		// the range check.
		return time.getDayOfWeek();
	}

	@Override
	public int getEra(CalendarSource time) {
		// Called only for its check; the day is discarded because the era is always 1.
		dayOf(time);
		return 1;
	}

	@Override
	public int[] getEras() {
		return new int[] { 1 };
	}

	@Override
	public boolean isLeapYear(int year, int era) {
		KoreanCalendar.checkEra(era);
		// A year with a leap month has 13 months, so a count of 13 marks a leap year.
		return JapaneseLunisolarCalendar.monthsIn(this.calendar, year) == 13;
	}

	@Override
	public CalendarSource toDateTime(int year, int month, int day, int hour, int minute, int second, int era) {
		KoreanCalendar.checkEra(era);
		long dayNumber = JapaneseLunisolarCalendar.dayNumberFor(this.calendar, year, month, day);
		// Day 2 at 01:00:00 gives 2 * TICKS_PER_DAY + timeToTicks(1, 0, 0).
		CalendarSource result = new CalendarSource(dayNumber * CalendarSource.TICKS_PER_DAY
				+ BaseCalendar.timeToTicks(hour, minute, second));
		// A date past the bounds is built first, then meets the same check as any out-of-range
		// time.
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
		return 15;
	}
}
