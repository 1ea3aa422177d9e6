/*
 * Formats date fields for the Japanese era calendar. A static, ascending table of four era start
 * dates drives findEraIndex, which feeds eraYear, formatYear and formatEraName. The overridden
 * field methods read the shared context date and delegate to these helpers. Era-based fields give
 * empty strings for dates before the first era start.
 */
package app.render;

import app.core.CalendarSource;
import app.core.MessageFormatter;
import app.core.FormatUtils;
import app.util.Helpers;

public final class JapaneseEraDate extends DateFormatter {
    public static CalendarSource[] eraStarts = new CalendarSource[] { new CalendarSource(1868, 1, 1), 
            new CalendarSource(1912, 7, 30), new CalendarSource(1926, 12, 25), new CalendarSource(1989, 1, 8) };

    public JapaneseEraDate(CalendarSource paramCalendarSource) {
        super(paramCalendarSource);
    }

    @Override
    public final String periodMarker() {
        // Hours 0 to 11 get the morning marker, and later hours get the afternoon one.
        if (this.context.getHour() < 12)
            return "午前";
        return "午後";
    }

    @Override
    public final String yearName(int paramInt) {
        // A count above 1 gives the Gregorian year zero-padded to four digits, so 987 becomes
        // 0987; otherwise the era year is given unpadded.
        if (paramInt > 1)
            return String.format(java.util.Locale.ROOT, "%04d", this.context.getYear());
        if (CalendarSource.isOnOrAfter(eraStarts[0], this.context))
            return FormatUtils.formatPlainInt(eraYear(this.context));
        return "";
    }

    @Override
    public final String monthField(int paramInt) {
        // Returns the era year text, padded to two digits when paramInt is above 1.
        return formatYear(paramInt, this.context);
    }

    @Override
    public final String dayField() {
        return weekdayName(this.context);
    }

    @Override
    public final String dayName(int paramInt) {
        // A count of 3 gives the one-character weekday name; other counts go to MessageFormatter
        // with the 'a' pattern letter.
        if ('\003' == paramInt)
            return weekdayName(this.context);
        return MessageFormatter.formatChar('a', paramInt);
    }

    @Override
    public final String weekdayToken() {
        return weekdayName(this.context);
    }

    public static String formatYear(int paramInt, CalendarSource paramCalendarSource) {
        String str;
        if (CalendarSource.isOnOrAfter(eraStarts[0], paramCalendarSource)) {
            int i = eraYear(paramCalendarSource);
            str = Integer.toString(i);
            // Era years below 10 are padded when more than one digit is asked for: 5 gives 05, and
            // 12 stays 12.
            if (paramInt > 1 && i < 10)
                str = Helpers.concatStrings("0", str);
        } else {
            str = "";
        }
        return str;
    }

    public static String formatEraName(CalendarSource paramCalendarSource) {
        String[] arrayOfString = { "明治", "大正", "昭和", "平成" };
        int i = findEraIndex(paramCalendarSource);
        // Index -1, meaning before the first era, or an index past the table gives an empty name.
        if (i >= 0 && i < 4)
            return arrayOfString[i];
        return "";
    }

    /**
     * Counts the era starts on or before the date and subtracts one; the loop stops at the first
     * later start, so the table must stay ascending. A null date or a date before the first start
     * gives -1, and one after the last start gives 3.
     */
    public static int findEraIndex(CalendarSource paramCalendarSource) {
        CalendarSource date1 = CalendarSource.ORIGIN;
        CalendarSource[] arrayOfCalendarSource = eraStarts;
        int i = -1;
        byte b = 0;
        int j = arrayOfCalendarSource.length;
        while (b < j) {
            CalendarSource date2 = arrayOfCalendarSource[b];
            CalendarSource.copyInto(date1, date2);
            if ((paramCalendarSource == date2 || (paramCalendarSource != null && date2 != null && paramCalendarSource.toOrdinal() >= date2.toOrdinal()))) {
                i++;
                date1 = date2;
            } else {
                break;
            }
            b++;
        }
        return i;
    }

    public static int eraYear(CalendarSource paramCalendarSource) {
        int i = findEraIndex(paramCalendarSource);
        // This rejects the -1 case, so eraYear throws for dates before the first era.
        if (i < 0 || i >= eraStarts.length)
            throw new IllegalArgumentException("Japanese Era is not defined for the given date.\r\nParameter name: date\r\nParameter value: " + paramCalendarSource);
        CalendarSource date = eraStarts[i];
        // Era years begin at 1: a date in its era's start year gives 1, and one five years later
        // gives 6.
        return paramCalendarSource.getYear() - date.getYear() + 1;
    }

    public static String weekdayName(CalendarSource paramCalendarSource) {
        // Weekday 0 gives the Sunday character, and so on through 6 for Saturday; any other value
        // gives an empty string.
        switch (paramCalendarSource.getWeekday()) {
            case 0:
                return "日";
            case 1:
                return "月";
            case 2:
                return "火";
            case 3:
                return "水";
            case 4:
                return "木";
            case 5:
                return "金";
            case 6:
                return "土";
        }
        return "";
    }
}
