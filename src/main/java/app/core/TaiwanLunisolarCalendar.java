/*
 * Converts dates to and from the Taiwan lunisolar calendar by way of a day number. dayOf checks a
 * time against minDate and maxDate and gives its day, which the JapaneseLunisolarCalendar helpers
 * turn into year, month and day using the one ChineseCalendar field. toDateTime goes back the same
 * way, and years are shifted by CalendarSystem.YEAR_OFFSET in both directions.
 */
package app.core;

import com.ibm.icu.util.ChineseCalendar;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

/**
 * The Taiwan lunisolar calendar, reckoned by ICU's Chinese calendar: months as
 * JapaneseLunisolarCalendar counts them, years counted from 1912 as CalendarSystem counts them
 * (the one era 1). It serves 18 February 1912 to 10 February 2051.
 */
public final class TaiwanLunisolarCalendar extends BaseCalendar {
	public static final CalendarSource minDate = new CalendarSource(1912, 2, 18);
	public static final CalendarSource maxDate = new CalendarSource(2051, 2, 10, 23, 59, 59);

	public final ChineseCalendar calendar = new ChineseCalendar(TimeZone.GMT_ZONE, ULocale.ROOT);

	public final long dayOf(CalendarSource time) {
		return JapaneseLunisolarCalendar.checkedDay(time, minDate, maxDate);
	}

	@Override
	public int getYear(CalendarSource time) {
		// The ICU year less the offset; isLeapYear and toDateTime add it back, so both directions
		// agree on the year number.
		return JapaneseLunisolarCalendar.yearOf(this.calendar, dayOf(time)) - CalendarSystem.YEAR_OFFSET;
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
		return time.getDayOfWeek();
	}

	@Override
	public int getEra(CalendarSource time) {
		// Called only for its range check, so a time outside the range is handled as in the other
		// getters instead of simply giving era 1.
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
		// A lunisolar year with a leap month has 13 months, so that count marks a leap year.
		return JapaneseLunisolarCalendar.monthsIn(this.calendar, year + CalendarSystem.YEAR_OFFSET) == 13;
	}

	@Override
	public CalendarSource toDateTime(int year, int month, int day, int hour, int minute, int second, int era) {
		KoreanCalendar.checkEra(era);
		long dayNumber = JapaneseLunisolarCalendar.dayNumberFor(this.calendar, year + CalendarSystem.YEAR_OFFSET, month, day);
		CalendarSource result = new CalendarSource(dayNumber * CalendarSource.TICKS_PER_DAY
				+ BaseCalendar.timeToTicks(hour, minute, second));
		// Range check on the built date; the day number it returns is not needed here.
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
		return 21;
	}
}
