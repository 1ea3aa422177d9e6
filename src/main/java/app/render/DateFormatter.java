/*
 * Renders a date pattern into text one code at a time. The static format method picks a calendar
 * helper from calendarType, builds a DateFormatter or a JapaneseEraDate subclass, and walks the
 * pattern. It toggles literal mode on single quotes, matches AM/PM designators before anything
 * else, and hands each remaining letter to an instance method. Every helper appends to the shared
 * output builder, and format returns that builder's content at the end. Numeric date and time
 * fields go through formatToken, which uses the current culture's date formats when the calendar
 * helper allows it and otherwise lets the helper render the field.
 */
package app.render;

import app.core.BaseCalendar;
import app.core.CalendarSource;
import app.core.CultureRegistry;
import app.core.CultureProfile;
import app.core.DateTimeFormatUtil;
import app.core.LocaleDateFormats;
import app.core.MessageFormatter;
import app.core.NumberWords;
import app.core.StringUtil;
import doc.util.Strings;
import app.util.Helpers;

public class DateFormatter {
    /**
     * Accumulates the rendered text; each append helper writes here and format returns its
     * content.
     */
    public StringBuilder output = new StringBuilder();
    public CalendarSource context;
    /**
     * Calendar helper consulted by formatToken; its input calendar decides whether culture formats
     * are used.
     */
    public TextMatcher calendar;

    /**
     * Uses a NullLineBreaker as the calendar helper, the same choice format makes for calendarType
     * 0, 3 or 4.
     */
    public DateFormatter(CalendarSource context) {
        TextMatcher calendar = new NullLineBreaker();
        this.context = context;
        this.calendar = calendar;
    }

    public static String format(String pattern, CalendarSource context, int naming, int calendarType) {
        TextMatcher calendar;
        // Types 0, 3 and 4 share NullLineBreaker, 1 uses HijriDateFormat and 2 uses
        // HebrewDateFormat; any other value throws IllegalArgumentException before any output is
        // built.
        switch (calendarType) {
            case 0: {
                calendar = new NullLineBreaker();
                break;
            }
            case 1: {
                calendar = new HijriDateFormat();
                break;
            }
            case 2: {
                calendar = new HebrewDateFormat();
                break;
            }
            case 3: 
            case 4: {
                calendar = new NullLineBreaker();
                break;
            }
            default: {
                throw new IllegalArgumentException("Parameter name: calendarType");
            }
        }
        // When ChartWriter.sameLowByte(naming, 17) holds, a JapaneseEraDate is built instead, and
        // the calendar helper chosen above is not passed to it.
        DateFormatter formatter = ChartWriter.sameLowByte(naming, 17) ? new JapaneseEraDate(context) : new DateFormatter(context, calendar);
        formatter.output.setLength(0);
        // escaped is true between an opening and a closing single quote; cursor only moves
        // forward, by advance, which each branch sets to the number of pattern characters it
        // consumed.
        boolean escaped = false;
        int cursor = 0;
        while (cursor < pattern.length()) {
            int advance = 1;
            char current = pattern.charAt(cursor);
            // The quote character itself is never written; text between quotes is copied unchanged
            // by the final else branch.
            if (current == '\'') {
                escaped = !escaped;
            } else if (!escaped) {
                // The remainder is upper-cased so designators match in any case; for example,
                // "am/pm" matches "AM/PM" and advances the cursor by 5. A match in the first list
                // writes context.format("tt"), and a match in the second list writes
                // periodMarker().
                String remainingUpper = pattern.substring(cursor).toUpperCase();
                int matched = formatter.matchPrefix(remainingUpper, new String[]{"AM/PM", "PM/AM", "A/P", "P/A", "TT"}, false);
                if (matched <= 0) {
                    matched = formatter.matchPrefix(remainingUpper, new String[]{"JAM/JPM", "JPM/JAM", "AMPM", "PMAM"}, true);
                }
                if (matched > 0) {
                    // an AM/PM designator was written; skip over it
                    advance = matched;
                } else {
                    // No designator matched, so the original-case character picks the branch, and
                    // A and a or M and m are different codes. Branches ending in break leave
                    // advance at the run length for the shared step below, while branches ending
                    // in continue move the cursor themselves.
                    String fragment;
                    switch (pattern.charAt(cursor)) {
                        case 'A': {
                            formatter.appendDayName(formatter.context.getDay());
                            cursor += advance;
                            continue;
                        }
                        case 'O': {
                            formatter.appendDayName(formatter.context.getMonth());
                            cursor += advance;
                            continue;
                        }
                        case 'W': {
                            fragment = formatter.dayField();
                            if (fragment != null) {
                                formatter.output.append(fragment);
                            }
                            cursor += advance;
                            continue;
                        }
                        case 'Y': 
                        case 'y': 
                        case 'D': 
                        case 'd': {
                            // formatToken consumes a run of up to four letters and returns its
                            // length, so "yyyyy" is handled as "yyyy" followed by a new "y".
                            advance = formatter.formatToken(pattern, cursor, 4);
                            cursor += advance;
                            continue;
                        }
                        case 'a': {
                            // Up to three a letters are consumed, and dayName receives the run
                            // length.
                            advance = DateFormatter.countRepeats(pattern, cursor, 3);
                            fragment = formatter.dayName(advance);
                            if (fragment == null) break;
                            formatter.output.append(fragment);
                            break;
                        }
                        case 'w': {
                            fragment = formatter.weekdayToken();
                            if (fragment != null) {
                                formatter.output.append(fragment);
                            }
                            cursor += advance;
                            continue;
                        }
                        case 'G': {
                            // G and GG map to weekdayName 2 and 3, the first character or the
                            // whole era name; g, gg and ggg below map to 1, 2 and 3, where 1 gives
                            // the one-letter era code.
                            advance = DateFormatter.countRepeats(pattern, cursor, 2);
                            fragment = formatter.weekdayName(advance + 1);
                            if (fragment == null) break;
                            formatter.output.append(fragment);
                            break;
                        }
                        case 'E': {
                            advance = DateFormatter.countRepeats(pattern, cursor, 2);
                            // E consumes up to two letters, but yearName ignores the count.
                            fragment = formatter.yearName(advance);
                            if (fragment == null) break;
                            formatter.output.append(fragment);
                            break;
                        }
                        case 'M': {
                            advance = formatter.formatToken(pattern, cursor, 4);
                            cursor += advance;
                            continue;
                        }
                        case 'S': 
                        case 's': {
                            advance = formatter.formatToken(pattern, cursor, 2);
                            cursor += advance;
                            continue;
                        }
                        case 'h': 
                        case 'm': {
                            advance = formatter.formatToken(pattern, cursor, 2);
                            cursor += advance;
                            continue;
                        }
                        case 'H': {
                            advance = formatter.formatToken(pattern, cursor, 2);
                            cursor += advance;
                            continue;
                        }
                        case 'C': {
                            formatter.appendDayName(formatter.context.getMinute());
                            cursor += advance;
                            continue;
                        }
                        case 'I': {
                            formatter.appendDayName(formatter.context.getSecond());
                            cursor += advance;
                            continue;
                        }
                        case 'R': {
                            // A single R writes the 24-hour value through NumberWords. RR first
                            // writes the period marker and then the 12-hour number in digits, so
                            // hour 15 gives the marker for hours of 12 and later followed by "3",
                            // and hour 0 gives "12".
                            advance = DateFormatter.countRepeats(pattern, cursor, 2);
                            formatter.appendPeriod(advance);
                            int hour = formatter.context.getHour();
                            fragment = advance == 1 ? NumberWords.toText(hour) : Integer.toString((hour % 12) != 0 ? hour % 12 : 12);
                            if (fragment == null) break;
                            formatter.output.append(fragment);
                            break;
                        }
                        case 'g': {
                            advance = DateFormatter.countRepeats(pattern, cursor, 3);
                            fragment = formatter.weekdayName(advance);
                            if (fragment == null) break;
                            formatter.output.append(fragment);
                            break;
                        }
                        case 'e': {
                            advance = DateFormatter.countRepeats(pattern, cursor, 2);
                            fragment = formatter.monthField(advance);
                            if (fragment == null) break;
                            formatter.output.append(fragment);
                            break;
                        }
                        case 'r': {
                            // Works like RR, but the 12-hour value is written through NumberWords;
                            // a single r writes no marker.
                            advance = DateFormatter.countRepeats(pattern, cursor, 2);
                            formatter.appendPeriod(advance);
                            formatter.appendDayName((formatter.context.getHour() % 12) != 0 ? formatter.context.getHour() % 12 : 12);
                            cursor += advance;
                            continue;
                        }
                        case 'n': {
                            advance = DateFormatter.countRepeats(pattern, cursor, 2);
                            // The year text for n and nn always comes from
                            // JapaneseEraDate.formatYear, whichever formatter type is in use.
                            fragment = JapaneseEraDate.formatYear(advance, formatter.context);
                            if (fragment == null) break;
                            formatter.output.append(fragment);
                            break;
                        }
                        default: {
                            // Any other character, including digits and punctuation, is copied
                            // unchanged.
                            formatter.output.append(current);
                            cursor += advance;
                            continue;
                        }
                    }
                    // Shared step for the branches that leave the switch through break.
                    cursor += advance;
                    continue;
                }
            } else {
                formatter.output.append(current);
            }
            cursor += advance;
        }
        return formatter.output.toString();
    }

    public DateFormatter(CalendarSource context, TextMatcher calendar) {
        this.context = context;
        this.calendar = calendar;
    }

    /**
     * By default the w code writes back the letter itself.
     */
    public String weekdayToken() {
        return "w";
    }

    public String monthField(int repeat) {
        // With two or more e letters, a year below 10 is padded, so year 7 gives "07"; a single e,
        // or a year of 10 or more, gives the plain number.
        String value = repeat > 1 && this.context.getYear() < 10 ? Helpers.concatStrings("0", Integer.toString(this.context.getYear())) : Integer.toString(this.context.getYear());
        return value;
    }

    public String yearName(int repeat) {
        // The repeat count is not used; the year always goes through NumberWords.toDigitText with
        // 4.
        return NumberWords.toDigitText(this.context.getYear(), 4);
    }

    public String dayField() {
        // Day of week 0 maps to a fixed character; every other value goes through
        // NumberWords.toText.
        return this.context.getDayOfWeek() == 0 ? "\u65e5" : NumberWords.toText(this.context.getDayOfWeek());
    }

    /**
     * idx 1 picks a one-letter code from the era index and gives an empty string when findEraIndex
     * falls outside 0 to 3. idx 2 gives the first character of the era name, or returns the name
     * unchanged when isNotEmpty fails. idx 3 gives the full name, and any other idx returns an
     * empty string.
     */
    public final String weekdayName(int idx) {
        String name = "";
        switch (idx) {
            case 1: {
                String[] letters = new String[]{"M", "T", "S", "H"};
                int eraNo = JapaneseEraDate.findEraIndex(this.context);
                if (eraNo < 0 || eraNo >= 4) break;
                name = letters[eraNo];
                break;
            }
            case 2: {
                name = JapaneseEraDate.formatEraName(this.context);
                if (!StringUtil.isNotEmpty(name)) break;
                name = name.substring(0, 1);
                break;
            }
            case 3: {
                name = JapaneseEraDate.formatEraName(this.context);
            }
        }
        return name;
    }

    public String dayName(int repeat) {
        String shortName = MessageFormatter.repeatChar('a', repeat);
        return shortName;
    }

    public String periodMarker() {
        // Hours 0 to 11 give the first marker and 12 to 23 give the second; appendPeriod and the R
        // and r codes use the same split.
        return this.context.getHour() < 12 ? "\u4e0a\u5348" : "\u4e0b\u5348";
    }

    /**
     * Counts how many times the character at position repeats from there, giving at least 1 and at
     * most maxCount; for "MMMMM" at 0 with maxCount 4 it returns 4. The caller must pass a
     * position inside input.
     */
    public static int countRepeats(String input, int position, int maxCount) {
        char current = input.charAt(position);
        int count = 1;
        int cursor = position + 1;
        while (count < maxCount && cursor < input.length()) {
            if (input.charAt(cursor) == current) {
                ++count;
                ++cursor;
                continue;
            }
            break;
        }
        return count;
    }

    public final int formatToken(String pattern, int offset, int limit) {
        int repeat = DateFormatter.countRepeats(pattern, offset, limit);
        TextMatcher calendar = this.calendar;
        CalendarSource context = this.context;
        char current = pattern.charAt(offset);
        LocaleDateFormats formats = null;
        // Y, D and S are folded to lower case so they format like y, d and s; M, H, h and m keep
        // their case.
        if (current == 'Y' || current == 'D' || current == 'S') {
            current = Character.toLowerCase(current);
        }
        // The culture's optional calendar types are built so the helper's input calendar can be
        // compared with them by exact class.
        CultureProfile culture = CultureRegistry.current();
        int length = culture.optionalCalendars.length;
        BaseCalendar[] calendars = new BaseCalendar[length];
        for (int i = 0; i < length; i++) {
            calendars[i] = CultureProfile.forType(culture.optionalCalendars[i]);
        }
        boolean supported = false;
        for (int i = 0; i < length; i++) {
            if (calendars[i].getClass() == calendar.input.getClass()) {
                supported = true;
                break;
            }
        }
        // When the culture does not offer the helper's calendar, the helper's matches method
        // decides. On a match, the culture from createReader is used; otherwise culture becomes
        // null and the helper renders the field itself.
        if (!supported) {
            if (calendar.matches(current, repeat)) {
                culture = calendar.createReader();
            } else {
                culture = null;
            }
        }
        if (culture != null) {
            // The formats are taken from copy() of the culture's provider, with calendarData set
            // to the helper's input calendar.
            formats = (LocaleDateFormats) culture.getOrCreateProvider().copy();
            formats.calendarData = calendar.input;
        }
        String snippet;
        if (formats == null) {
            snippet = calendar.format(context, current, repeat);
        } else {
            // hasMatch stays set once any d field has gone through culture formats, so every later
            // M field is treated as lying next to a day.
            calendar.hasMatch = calendar.hasMatch || current == 'd';
            // The custom pattern is the letter repeated run-length times, with '%' in front when
            // the run is a single letter: "d" becomes "%d", while "MMM" stays "MMM".
            StringBuilder builder = new StringBuilder(repeat + 1);
            if (repeat == 1) {
                builder.append('%');
            }
            Strings.appendRepeated(builder, current, repeat);
            // a month next to a day is formatted together with the day, whose digits are cut off again
            boolean withDay = calendar.hasMatch && current == 'M';
            if (withDay) {
                builder.append("dd");
            }
            snippet = DateTimeFormatUtil.format2(context, builder.toString(), formats);
            if (withDay) {
                snippet = snippet.substring(0, snippet.length() - 2);
            }
        }
        if (snippet != null) {
            this.output.append(snippet);
        }
        // Returns the run length so the caller moves past every letter of the token.
        return repeat;
    }

    public final void appendPeriod(int repeat) {
        // A single letter writes no marker; two or more write the marker for the current hour,
        // split at noon.
        if (repeat > 1) {
            this.output.append(this.context.getHour() < 12 ? "\u4e0a\u5348" : "\u4e0b\u5348");
        }
    }

    public final void appendDayName(int day) {
        // When NumberWords.toText returns null, nothing is written.
        String suffix = NumberWords.toText(day);
        if (suffix != null) {
            this.output.append(suffix);
        }
    }

    /**
     * Returns the length of the first form, in list order, that token starts with, or 0 when none
     * does. On a match it also writes the period literal: from periodMarker when datePrefixed is
     * set, and from context.format("tt") otherwise. Callers pass an upper-cased token so it
     * compares directly with the upper-case forms.
     */
    public final int matchPrefix(String token, String[] forms, boolean datePrefixed) {
        int span = 0;
        for (String form : forms) {
            StringUtil.isNotEmpty(form);
            if (!token.startsWith(form)) continue;
            span = form.length();
            break;
        }
        if (span > 0) {
            String literal = datePrefixed ? this.periodMarker() : this.context.format("tt");
            if (literal != null) {
                this.output.append(literal);
            }
        }
        return span;
    }
}
