package app.core;

import java.util.TimeZone;

/**
 * A date and time of day as a count of 100-nanosecond ticks since 0001-01-01 00:00 in the
 * Gregorian calendar, with a kind: 0 unspecified, 1 UTC, 2 local time. Values never change once
 * made; every operation returns a new value.
 */
public class CalendarSource {
	public static final long TICKS_PER_MILLISECOND = 10000L;
	public static final long TICKS_PER_SECOND = 10000000L;
	public static final long TICKS_PER_DAY = 864000000000L;
	public static final long MAX_TICKS = 3155378975999999999L;
	/**
	 * Ticks of 1970-01-01, where Java's epoch milliseconds start.
	 */
	public static final long UNIX_EPOCH_TICKS = 621355968000000000L;
	/**
	 * Ticks of 1601-01-01, where file times start.
	 */
	public static final long FILE_TIME_OFFSET = 504911232000000000L;
	/**
	 * Ticks of 1899-12-30, day 0 of OLE automation dates.
	 */
	public static final long OA_DATE_OFFSET = 599264352000000000L;
	public static final int[] DAYS_TO_MONTH_365 = { 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365 };
	public static final int[] DAYS_TO_MONTH_366 = { 0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335, 366 };

	/**
	 * The smallest value, 0001-01-01 00:00. Unset dates, and dates that failed to parse, hold it;
	 * the other names below are the same value under the names their callers use.
	 */
	public static final CalendarSource MinValue = new CalendarSource(0L);
	public static final CalendarSource MIN_VALUE = MinValue;
	public static final CalendarSource minValue = MinValue;
	public static final CalendarSource INVALID = MinValue;
	public static final CalendarSource EMPTY = MinValue;
	public static final CalendarSource DEFAULT = MinValue;
	public static final CalendarSource DEFAULT_DATE = MinValue;
	public static final CalendarSource NONE = MinValue;
	public static final CalendarSource UNSET = MinValue;
	public static final CalendarSource ZERO = MinValue;
	public static final CalendarSource FLAG = MinValue;
	public static final CalendarSource ORIGIN = MinValue;
	public static final CalendarSource epochDate = MinValue;
	/**
	 * The largest value, 9999-12-31 23:59:59.9999999.
	 */
	public static final CalendarSource maxValue = new CalendarSource(MAX_TICKS);
	/**
	 * 1900-01-01, the first date the packed binary date fields can hold.
	 */
	public static final CalendarSource MINIMUM = new CalendarSource(1900, 1, 1);

	public final long ticks;
	public final long kind;

	public CalendarSource(long ticks) {
		this(ticks, 0L);
	}

	public CalendarSource(long ticks, long kind) {
		if (ticks < 0L || ticks > MAX_TICKS) {
			throw new IllegalArgumentException("Ticks must be between DateTime.MinValue.Ticks and DateTime.MaxValue.Ticks.\r\nParameter name: ticks");
		}
		if (kind < 0L || kind > 2L) {
			throw new IllegalArgumentException("Invalid DateTimeKind value.\r\nParameter name: kind");
		}
		this.ticks = ticks;
		this.kind = kind;
	}

	/**
	 * The same instant with another kind; the ticks are not converted.
	 */
	public CalendarSource(CalendarSource value, long kind) {
		this(value.ticks, kind);
	}

	public CalendarSource(int year, int month, int day) {
		this(dateToTicks(year, month, day), 0L);
	}

	public CalendarSource(int year, int month, int day, int hour, int minute, int second) {
		this(dateToTicks(year, month, day) + timeToTicks(hour, minute, second), 0L);
	}

	public CalendarSource(int year, int month, int day, int hour, int minute, int second, long kind) {
		this(dateToTicks(year, month, day) + timeToTicks(hour, minute, second), kind);
	}

	public static long dateToTicks(int year, int month, int day) {
		if (year >= 1 && year <= 9999 && month >= 1 && month <= 12) {
			int[] days = isLeapYear(year) ? DAYS_TO_MONTH_366 : DAYS_TO_MONTH_365;
			if (day >= 1 && day <= days[month] - days[month - 1]) {
				int y = year - 1;
				long n = y * 365L + y / 4 - y / 100 + y / 400 + days[month - 1] + day - 1;
				return n * TICKS_PER_DAY;
			}
		}
		throw new IllegalArgumentException("Year, Month, and Day parameters describe an un-representable DateTime.");
	}

	public static long timeToTicks(int hour, int minute, int second) {
		if (hour >= 0 && hour < 24 && minute >= 0 && minute < 60 && second >= 0 && second < 60) {
			return (hour * 3600L + minute * 60L + second) * TICKS_PER_SECOND;
		}
		throw new IllegalArgumentException("Hour, Minute, and Second parameters describe an un-representable DateTime.");
	}

	public static boolean isLeapYear(int year) {
		return year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
	}

	public static int daysInMonth(int year, int month) {
		int[] days = isLeapYear(year) ? DAYS_TO_MONTH_366 : DAYS_TO_MONTH_365;
		return days[month] - days[month - 1];
	}

	public static CalendarSource now() {
		long ms = System.currentTimeMillis();
		ms += TimeZone.getDefault().getOffset(ms);
		return new CalendarSource(ms * TICKS_PER_MILLISECOND + UNIX_EPOCH_TICKS, 2L);
	}

	/**
	 * The current local date and time, as now does.
	 */
	public static CalendarSource getInstance() {
		return now();
	}

	/**
	 * A new value holding the smallest date, as a value not yet set does.
	 */
	public static CalendarSource create() {
		return new CalendarSource(0L);
	}

	/**
	 * The value of Java epoch milliseconds, of unspecified kind.
	 */
	public static CalendarSource fromEpochMillis(long millis) {
		return new CalendarSource(millis * TICKS_PER_MILLISECOND + UNIX_EPOCH_TICKS, 0L);
	}

	public static CalendarSource fromMillis(long millis) {
		return fromEpochMillis(millis);
	}

	/**
	 * A file time (ticks since 1601-01-01 UTC) as local time.
	 */
	public static CalendarSource fromFileTime(long fileTime) {
		if (fileTime < 0L || fileTime > MAX_TICKS - FILE_TIME_OFFSET) {
			throw new IllegalArgumentException("Not a valid Win32 FileTime.\r\nParameter name: fileTime");
		}
		return new CalendarSource(fileTime + FILE_TIME_OFFSET, 1L).toLocalTime();
	}

	/**
	 * An OLE automation date: days since 1899-12-30, the fraction being the time of day. For a
	 * negative value the fraction still counts forward from the start of its day.
	 */
	public static CalendarSource fromDouble(double value) {
		if (value >= 2958466.0 || value <= -657435.0) {
			throw new IllegalArgumentException("Not a legal OleAut date.");
		}
		long millis = (long) (value * 86400000.0 + (value >= 0.0 ? 0.5 : -0.5));
		if (millis < 0L) {
			millis -= (millis % 86400000L) * 2L;
		}
		millis += OA_DATE_OFFSET / TICKS_PER_MILLISECOND;
		return new CalendarSource(millis * TICKS_PER_MILLISECOND);
	}

	public static CalendarSource fromFloat(float value) {
		return fromDouble(value);
	}

	/**
	 * The OLE automation date that fromDouble reads: days since 1899-12-30 with the time of day as
	 * the fraction.
	 */
	public float toValue() {
		long millis = this.ticks / TICKS_PER_MILLISECOND - OA_DATE_OFFSET / TICKS_PER_MILLISECOND;
		if (millis < 0L) {
			long frac = millis % 86400000L;
			if (frac != 0L) {
				millis -= (86400000L + frac) * 2L;
			}
		}
		return (float) (millis / 86400000.0);
	}

	/**
	 * The same ticks with another kind.
	 */
	public static CalendarSource adjust(CalendarSource value, long kind) {
		return new CalendarSource(value.ticks, kind);
	}

	/**
	 * Parses text the way the given culture writes dates; INVALID when it is no date.
	 */
	public static CalendarSource parse(String text, LocaleDateFormats formats) {
		return DateParseHelper.parse(text, formats, 0);
	}

	public static boolean tryParse(String text, LocaleDateFormats formats, CalendarSource[] result) {
		CalendarSource value = text == null ? INVALID : parse(text, formats);
		result[0] = value;
		return value != INVALID;
	}

	/**
	 * Parses text that must match one of the patterns exactly; throws when none matches.
	 */
	public static CalendarSource parseExact(String text, String[] patterns, LocaleDateFormats formats) {
		CalendarSource[] result = new CalendarSource[1];
		if (!tryParseExact(text, patterns, formats, result)) {
			throw new IllegalArgumentException("String was not recognized as a valid DateTime.");
		}
		return result[0];
	}

	/**
	 * Tries the patterns in order and stores the first match in result[0]; with no match it stores
	 * MinValue and returns false. A pattern knows y, M, d, H, h, m, s, f and F (fractions, F
	 * digits optional), t (AM/PM designator), z and K (offset, or Z for UTC), quoted literals and a
	 * backslash escape; any other character must appear as it is. A value with an offset becomes
	 * local time.
	 */
	public static boolean tryParseExact(String text, String[] patterns, LocaleDateFormats formats, CalendarSource[] result) {
		result[0] = MinValue;
		if (text == null || patterns == null) {
			return false;
		}
		for (String pattern : patterns) {
			if (pattern == null || pattern.length() == 0) {
				continue;
			}
			CalendarSource value = ExactParser.parse(text, pattern, formats);
			if (value != null) {
				result[0] = value;
				return true;
			}
		}
		return false;
	}

	public static boolean areEqual(CalendarSource a, CalendarSource b) {
		if (a == null || b == null) {
			return a == b;
		}
		return a.ticks == b.ticks;
	}

	public static boolean isSame(CalendarSource a, CalendarSource b) {
		return areEqual(a, b);
	}

	public static boolean isEqual(CalendarSource a, CalendarSource b) {
		return areEqual(a, b);
	}

	public static boolean isEqualTo(CalendarSource a, CalendarSource b) {
		return areEqual(a, b);
	}

	public static boolean matches(CalendarSource a, CalendarSource b) {
		return areEqual(a, b);
	}

	public static boolean hasFlag(CalendarSource a, CalendarSource b) {
		return areEqual(a, b);
	}

	public static boolean isDefaultDate(CalendarSource a, CalendarSource b) {
		return areEqual(a, b);
	}

	public static boolean sameDate(CalendarSource a, CalendarSource b) {
		return areEqual(a, b);
	}

	public static boolean isSameDate(CalendarSource a, CalendarSource b) {
		return areEqual(a, b);
	}

	/**
	 * Whether a is earlier than b.
	 */
	public static boolean isBefore(CalendarSource a, CalendarSource b) {
		return a.ticks < b.ticks;
	}

	/**
	 * Whether b is on or after a.
	 */
	public static boolean isOnOrAfter(CalendarSource a, CalendarSource b) {
		return a.ticks <= b.ticks;
	}

	/**
	 * Values never change, so there is nothing to copy: a caller that keeps the source in its own
	 * variable already holds the copy. Copying into the target would change a shared constant.
	 */
	public static void copyInto(CalendarSource target, CalendarSource source) {
	}

	/**
	 * The time from b to a (a minus b).
	 */
	public static TimeOffset diff(CalendarSource a, CalendarSource b) {
		return new TimeOffset(a.ticks - b.ticks);
	}

	/**
	 * The time from b to a (a minus b), as diff gives it.
	 */
	public static TimeOffset add(CalendarSource a, CalendarSource b) {
		return diff(a, b);
	}

	public long getTicks() {
		return this.ticks;
	}

	public long toLong() {
		return this.ticks;
	}

	/**
	 * The ticks, by which values order.
	 */
	public long toOrdinal() {
		return this.ticks;
	}

	public long epochMillis() {
		return this.ticks;
	}

	public long getKind() {
		return this.kind;
	}

	public CalendarSource addTicks(long value) {
		return new CalendarSource(this.ticks + value, this.kind);
	}

	/**
	 * Adds a fraction of a second given in ticks.
	 */
	public CalendarSource withFraction(long value) {
		return this.addTicks(value);
	}

	/**
	 * Adds a time span given in ticks.
	 */
	public CalendarSource add(long value) {
		return this.addTicks(value);
	}

	/**
	 * Adds value units of scale milliseconds each, rounded to the nearest millisecond.
	 */
	public CalendarSource add(double value, int scale) {
		double ms = value * scale + (value >= 0.0 ? 0.5 : -0.5);
		if (ms <= -315537897600000.0 || ms >= 315537897600000.0) {
			throw new IllegalArgumentException("Value to add was out of range.\r\nParameter name: value");
		}
		return this.addTicks((long) ms * TICKS_PER_MILLISECOND);
	}

	/**
	 * Part 0 year, 1 day of the year (1-based), 2 month, 3 day.
	 */
	public int getDatePart(int part) {
		int n = (int) (this.ticks / TICKS_PER_DAY);
		int y400 = n / 146097;
		n -= y400 * 146097;
		int y100 = n / 36524;
		if (y100 == 4) {
			y100 = 3;
		}
		n -= y100 * 36524;
		int y4 = n / 1461;
		n -= y4 * 1461;
		int y1 = n / 365;
		if (y1 == 4) {
			y1 = 3;
		}
		if (part == 0) {
			return y400 * 400 + y100 * 100 + y4 * 4 + y1 + 1;
		}
		n -= y1 * 365;
		if (part == 1) {
			return n + 1;
		}
		int[] days = y1 == 3 && (y4 != 24 || y100 == 3) ? DAYS_TO_MONTH_366 : DAYS_TO_MONTH_365;
		int m = (n >> 5) + 1;
		while (n >= days[m]) {
			m++;
		}
		if (part == 2) {
			return m;
		}
		return n - days[m - 1] + 1;
	}

	public int getYear() {
		return this.getDatePart(0);
	}

	/**
	 * The year, the part of today's date that parsing takes when the text gives none.
	 */
	public int getValue() {
		return this.getYear();
	}

	public int getMonth() {
		return this.getDatePart(2);
	}

	public int getDay() {
		return this.getDatePart(3);
	}

	public int getDayOfYear() {
		return this.getDatePart(1);
	}

	/**
	 * 0 for Sunday to 6 for Saturday.
	 */
	public int getDayOfWeek() {
		return (int) ((this.ticks / TICKS_PER_DAY + 1L) % 7L);
	}

	public int getWeekday() {
		return this.getDayOfWeek();
	}

	public int getHour() {
		return (int) (this.ticks / TimeOffset.TICKS_PER_HOUR % 24L);
	}

	public int getMinute() {
		return (int) (this.ticks / TimeOffset.TICKS_PER_MINUTE % 60L);
	}

	public int getSecond() {
		return (int) (this.ticks / TICKS_PER_SECOND % 60L);
	}

	public int getMillisecond() {
		return (int) (this.ticks / TICKS_PER_MILLISECOND % 1000L);
	}

	/**
	 * The date at midnight.
	 */
	public CalendarSource getDate() {
		return new CalendarSource(this.ticks - this.ticks % TICKS_PER_DAY, this.kind);
	}

	/**
	 * The value in UTC. Local and unspecified values are taken as local time.
	 */
	public CalendarSource normalize() {
		if (this.kind == 1L) {
			return this;
		}
		TimeZone zone = TimeZone.getDefault();
		long localMs = (this.ticks - UNIX_EPOCH_TICKS) / TICKS_PER_MILLISECOND;
		long offset = zone.getOffset(localMs - zone.getRawOffset());
		return new CalendarSource(clampTicks(this.ticks - offset * TICKS_PER_MILLISECOND), 1L);
	}

	public CalendarSource normalized() {
		return this.normalize();
	}

	/**
	 * The value in local time. UTC and unspecified values are taken as UTC.
	 */
	public CalendarSource toLocalTime() {
		if (this.kind == 2L) {
			return this;
		}
		long utcMs = (this.ticks - UNIX_EPOCH_TICKS) / TICKS_PER_MILLISECOND;
		long offset = TimeZone.getDefault().getOffset(utcMs);
		return new CalendarSource(clampTicks(this.ticks + offset * TICKS_PER_MILLISECOND), 2L);
	}

	private static long clampTicks(long value) {
		return value < 0L ? 0L : (value > MAX_TICKS ? MAX_TICKS : value);
	}

	/**
	 * A java.util.Date of the same fields, the ticks read as UTC.
	 */
	public java.util.Date toDate() {
		return new java.util.Date(Math.floorDiv(this.ticks - UNIX_EPOCH_TICKS, TICKS_PER_MILLISECOND));
	}

	/**
	 * Formats with a date pattern ("yyyy-MM-dd", "G", "tt" ...) in the current culture.
	 */
	public String format(String pattern) {
		return DateTimeFormatUtil.format2(this, pattern, LocaleDateFormats.createDefault());
	}

	/**
	 * The object that formats this value with a pattern: the value itself.
	 */
	public CalendarSource getFormatter() {
		return this;
	}

	@Override
	public String toString() {
		return this.format(null);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof CalendarSource && ((CalendarSource) other).ticks == this.ticks;
	}

	@Override
	public int hashCode() {
		return (int) this.ticks ^ (int) (this.ticks >> 32);
	}

	/**
	 * Matches text against one exact date pattern.
	 */
	public static final class ExactParser {
		public String text;
		public int pos;

		public ExactParser(String text) {
			this.text = text;
		}

		/**
		 * The value the text gives under the pattern, or null when it does not match.
		 */
		public static CalendarSource parse(String text, String pattern, LocaleDateFormats formats) {
			ExactParser p = new ExactParser(text.trim());
			int year = -1, month = -1, day = -1, hour = 0, minute = 0, second = 0;
			long fraction = 0L;
			int pm = -1;
			boolean twelveHour = false;
			boolean hasOffset = false;
			long offsetMinutes = 0L;
			int i = 0;
			while (i < pattern.length()) {
				char c = pattern.charAt(i);
				int n = 1;
				while (i + n < pattern.length() && pattern.charAt(i + n) == c) {
					n++;
				}
				switch (c) {
				case 'y':
					year = p.number(n <= 2 ? n : Math.min(n, 4), n <= 2 ? 2 : Math.max(n, 4));
					if (year < 0) {
						return null;
					}
					if (n <= 2) {
						year += year < 30 ? 2000 : 1900;
					}
					break;
				case 'M':
					if (n >= 3) {
						month = p.name(n == 3 ? formats.shortMonthNames : formats.monthNames) + 1;
						if (month <= 0) {
							return null;
						}
					} else if ((month = p.number(n, 2)) < 0) {
						return null;
					}
					break;
				case 'd':
					if (n >= 3) {
						if (p.name(n == 3 ? formats.shortWeekdays : formats.weekdays) < 0) {
							return null;
						}
					} else if ((day = p.number(n, 2)) < 0) {
						return null;
					}
					break;
				case 'H':
				case 'h':
					if ((hour = p.number(n, 2)) < 0) {
						return null;
					}
					twelveHour = c == 'h';
					break;
				case 'm':
					if ((minute = p.number(n, 2)) < 0) {
						return null;
					}
					break;
				case 's':
					if ((second = p.number(n, 2)) < 0) {
						return null;
					}
					break;
				case 'f':
				case 'F': {
					int start = p.pos;
					while (p.pos < p.text.length() && p.pos - start < n && Character.isDigit(p.text.charAt(p.pos))) {
						p.pos++;
					}
					int digits = p.pos - start;
					if (c == 'f' && digits != n) {
						return null;
					}
					if (digits > 0) {
						fraction = Long.parseLong(p.text.substring(start, p.pos));
						for (int k = digits; k < 7; k++) {
							fraction *= 10L;
						}
					}
					break;
				}
				case 't': {
					String am = formats.amDesignator, pmText = formats.pmDesignator;
					if (p.accept(n == 1 ? pmText.substring(0, Math.min(1, pmText.length())) : pmText)) {
						pm = 1;
					} else if (p.accept(n == 1 ? am.substring(0, Math.min(1, am.length())) : am)) {
						pm = 0;
					} else {
						return null;
					}
					break;
				}
				case 'z':
				case 'K': {
					if (p.pos >= p.text.length()) {
						if (c == 'K') {
							break;
						}
						return null;
					}
					char sign = p.text.charAt(p.pos);
					if (sign == 'Z' || sign == 'z') {
						p.pos++;
						hasOffset = true;
						break;
					}
					if (sign != '+' && sign != '-') {
						return null;
					}
					p.pos++;
					int h = p.number(1, 2);
					if (h < 0) {
						return null;
					}
					int m = 0;
					if (n >= 3 || c == 'K') {
						p.accept(":");
						if ((m = p.number(2, 2)) < 0) {
							return null;
						}
					}
					offsetMinutes = (sign == '-' ? -1L : 1L) * (h * 60L + m);
					hasOffset = true;
					break;
				}
				case '\'':
				case '"': {
					int close = pattern.indexOf(c, i + 1);
					if (close < 0) {
						return null;
					}
					if (!p.accept(pattern.substring(i + 1, close))) {
						return null;
					}
					n = close - i + 1;
					break;
				}
				case '\\':
					if (i + 1 >= pattern.length() || !p.accept(pattern.substring(i + 1, i + 2))) {
						return null;
					}
					n = 2;
					break;
				case '%':
					n = 1;
					break;
				default:
					n = 1;
					if (Character.isWhitespace(c)) {
						while (p.pos < p.text.length() && Character.isWhitespace(p.text.charAt(p.pos))) {
							p.pos++;
						}
					} else if (!p.accept(String.valueOf(c))) {
						return null;
					}
					break;
				}
				i += n;
			}
			if (p.pos != p.text.length()) {
				return null;
			}
			if (twelveHour || pm != -1) {
				if (hour > 12 && pm != -1) {
					return null;
				}
				if (pm == 0 && hour == 12) {
					hour = 0;
				} else if (pm == 1 && hour < 12) {
					hour += 12;
				}
			}
			CalendarSource today = CalendarSource.now();
			try {
				long ticks = dateToTicks(year < 0 ? today.getYear() : year, month < 0 ? (year < 0 ? today.getMonth() : 1) : month,
						day < 0 ? (year < 0 && month < 0 ? today.getDay() : 1) : day) + timeToTicks(hour, minute, second) + fraction;
				if (!hasOffset) {
					return new CalendarSource(ticks, 0L);
				}
				return new CalendarSource(ticks - offsetMinutes * TimeOffset.TICKS_PER_MINUTE, 1L).toLocalTime();
			} catch (IllegalArgumentException e) {
				return null;
			}
		}

		/**
		 * Reads min to max digits; -1 when fewer than min are there.
		 */
		public int number(int min, int max) {
			int start = this.pos;
			int value = 0;
			while (this.pos < this.text.length() && this.pos - start < max && Character.isDigit(this.text.charAt(this.pos))) {
				value = value * 10 + (this.text.charAt(this.pos) - '0');
				this.pos++;
			}
			if (this.pos - start < min) {
				this.pos = start;
				return -1;
			}
			return value;
		}

		/**
		 * The index of the longest name found here, ignoring case; -1 when none is.
		 */
		public int name(String[] names) {
			int best = -1, bestLength = 0;
			for (int k = 0; names != null && k < names.length; k++) {
				String s = names[k];
				if (s != null && s.length() > bestLength && this.text.regionMatches(true, this.pos, s, 0, s.length())) {
					best = k;
					bestLength = s.length();
				}
			}
			this.pos += bestLength;
			return best;
		}

		public boolean accept(String s) {
			if (s.length() > 0 && this.text.startsWith(s, this.pos)) {
				this.pos += s.length();
				return true;
			}
			return s.length() == 0;
		}
	}
}
