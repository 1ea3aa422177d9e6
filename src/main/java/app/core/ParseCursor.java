package app.core;

/**
 * A position in a date or time text, or in the pattern it is read by, as DateParseHelper walks
 * it. pos starts before the first character (-1); hasNext steps onto the next one and ch holds
 * the character pos is on. end is the length of the text that counts.
 */
public final class ParseCursor {
    /**
     * The state table of DateParseHelper.parse: row by state, column by the symbol of the token
     * just read. States up to 19 read on, 20 rejects the text, and the states above 20 complete a
     * pattern (21 DX_NN to 38 DX_NNY, in the order DateParseHelper handles them). The columns are
     * end, number then end, number then AM/PM, number then space, number then date separator,
     * number then time separator, month then end, month then space, month then date separator,
     * number then date suffix, number then time suffix, day of week, year then space, year then
     * date separator, year then end, time zone, era and number then UTC mark.
     */
    public static int[][] transitions = {
        /* 0 BEGIN */ { 0, 20, 34, 1, 3, 18, 20, 6, 6, 16, 17, 0, 11, 11, 20, 0, 0, 20 },
        /* 1 N */ { 20, 21, 20, 2, 5, 20, 24, 8, 9, 10, 20, 1, 12, 13, 32, 1, 1, 20 },
        /* 2 NN */ { 21, 22, 34, 22, 20, 18, 25, 25, 20, 20, 17, 2, 38, 20, 38, 2, 2, 20 },
        /* 3 D_Nd */ { 20, 21, 20, 4, 5, 20, 24, 7, 9, 20, 20, 3, 12, 13, 32, 20, 3, 20 },
        /* 4 D_NN */ { 21, 22, 34, 22, 20, 18, 25, 25, 20, 26, 17, 4, 38, 20, 38, 20, 4, 20 },
        /* 5 D_NNd */ { 20, 22, 22, 22, 20, 20, 25, 25, 20, 26, 20, 5, 38, 20, 38, 20, 5, 20 },
        /* 6 D_M */ { 20, 23, 20, 7, 9, 20, 20, 20, 20, 20, 20, 6, 14, 15, 33, 20, 6, 20 },
        /* 7 D_MN */ { 23, 25, 25, 25, 20, 18, 20, 20, 20, 26, 17, 7, 31, 20, 31, 20, 7, 20 },
        /* 8 D_NM */ { 24, 25, 25, 25, 20, 18, 20, 20, 20, 26, 17, 8, 31, 20, 31, 20, 8, 20 },
        /* 9 D_MNd */ { 20, 25, 20, 25, 20, 20, 20, 20, 20, 20, 20, 9, 31, 20, 31, 20, 9, 20 },
        /* 10 D_NDS */ { 28, 29, 29, 29, 20, 18, 20, 20, 20, 10, 17, 10, 20, 20, 20, 20, 10, 20 },
        /* 11 D_Y */ { 20, 32, 20, 12, 13, 20, 33, 14, 15, 14, 20, 11, 20, 20, 20, 20, 11, 20 },
        /* 12 D_YN */ { 32, 30, 30, 30, 20, 20, 31, 31, 20, 20, 20, 12, 20, 20, 20, 20, 12, 20 },
        /* 13 D_YNd */ { 20, 30, 30, 30, 20, 20, 31, 31, 20, 20, 20, 12, 20, 20, 20, 20, 12, 20 },
        /* 14 D_YM */ { 33, 31, 31, 31, 20, 20, 20, 20, 20, 20, 20, 14, 20, 20, 20, 20, 14, 20 },
        /* 15 D_YMd */ { 20, 31, 31, 31, 20, 20, 20, 20, 20, 20, 20, 14, 20, 20, 20, 20, 14, 20 },
        /* 16 D_S */ { 26, 27, 34, 18, 20, 18, 20, 20, 20, 16, 17, 16, 20, 20, 20, 20, 16, 20 },
        /* 17 T_S */ { 37, 37, 37, 18, 3, 20, 20, 20, 20, 16, 17, 17, 20, 20, 20, 17, 17, 20 },
        /* 18 T_Nt */ { 20, 35, 35, 35, 20, 19, 24, 8, 20, 20, 17, 20, 20, 20, 20, 18, 18, 35 },
        /* 19 T_NNt */ { 20, 36, 36, 36, 20, 20, 20, 20, 20, 20, 17, 19, 20, 20, 20, 19, 19, 36 },
    };

    /**
     * The piece of text the last peek found.
     */
    public static SubToken token;

    public String text;
    public int pos;
    public int end;
    public char ch;
    public LocaleDateFormats formats;

    public ParseCursor(String text, LocaleDateFormats formats) {
        this.text = text;
        this.end = text.length();
        this.pos = -1;
        this.ch = '\0';
        this.formats = formats;
    }

    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    /**
     * Steps onto the next character; false when the text has ended.
     */
    public final boolean hasNext() {
        this.pos++;
        if (this.pos < this.end) {
            this.ch = this.text.charAt(this.pos);
            return true;
        }
        return false;
    }

    public final boolean advance(int count) {
        this.pos += count;
        if (this.pos < this.end) {
            this.ch = this.text.charAt(this.pos);
            return true;
        }
        return false;
    }

    /**
     * The character at pos.
     */
    public final char nextChar() {
        return this.text.charAt(this.pos);
    }

    /**
     * How many times the character at pos repeats from there; pos moves to the last of them, so
     * that hasNext goes on after the run. "yyyy" gives 4.
     */
    public final int count() {
        char repeated = this.text.charAt(this.pos);
        int next = this.pos + 1;
        while (next < this.end && this.text.charAt(next) == repeated) {
            next++;
        }
        int count = next - this.pos;
        this.pos = next - 1;
        return count;
    }

    /**
     * Steps onto the next character and tells whether it is a digit.
     */
    public final boolean nextIsDigit() {
        if (++this.pos >= this.end) {
            return false;
        }
        return isDigit(this.text.charAt(this.pos));
    }

    public final int digitValue() {
        return this.text.charAt(this.pos) - '0';
    }

    /**
     * Steps onto the next character when it is c; otherwise stays where it is.
     */
    public final boolean matchChar(char c) {
        if (++this.pos >= this.end) {
            return false;
        }
        if (this.text.charAt(this.pos) == c) {
            this.ch = c;
            return true;
        }
        this.pos--;
        return false;
    }

    /**
     * Steps onto the next character and, when the text from there starts with word, onto the last
     * character of the word.
     */
    public final boolean matchText(String word) {
        if (++this.pos >= this.end) {
            return false;
        }
        if (word.length() > this.text.length() - this.pos) {
            return false;
        }
        if (this.text.regionMatches(this.pos, word, 0, word.length())) {
            this.pos += word.length() - 1;
            return true;
        }
        return false;
    }

    /**
     * The length of word when the text at pos starts with it, apart from case, else 0. With
     * wordBoundary set, a letter right after the match makes it no match. pos does not move.
     */
    public final int matchLongest(String word, boolean wordBoundary) {
        int length = word.length();
        if (length == 0 || this.pos + length > this.end
                || !this.text.regionMatches(true, this.pos, word, 0, length)) {
            return 0;
        }
        if (wordBoundary && this.pos + length < this.end && Character.isLetter(this.text.charAt(this.pos + length))) {
            return 0;
        }
        return length;
    }

    /**
     * Moves pos over the whitespace that follows it.
     */
    public final void skipSpaces() {
        while (this.pos + 1 < this.end && Character.isWhitespace(this.text.charAt(this.pos + 1))) {
            this.pos++;
        }
    }

    /**
     * Drops the whitespace at the end of the text.
     */
    public final void trimTrailing() {
        int last = this.end - 1;
        while (last >= 0 && Character.isWhitespace(this.text.charAt(last))) {
            last--;
        }
        this.text = this.text.substring(0, last + 1);
        this.end = this.text.length();
    }

    /**
     * Reads the separator that follows a number: from ch, whitespace is skipped and the text is
     * looked up among the separators of the formats (type 768, a space, when it is none of them
     * or a digit follows; 512 at the end of the text). The entry keeps where the cursor was, so
     * that the separator can be given back.
     */
    public final TokenEntry readToken() {
        TokenEntry entry = new TokenEntry();
        entry.pos = this.pos;
        entry.ch = this.ch;
        if (!this.skipSpacesFromCurrent()) {
            entry.type = 512;
        } else if (isDigit(this.ch)) {
            entry.type = 768;
        } else {
            ParseToken found = new ParseToken();
            entry.type = this.formats.parseToken(0xFF00, found, this) ? found.type : 768;
        }
        return entry;
    }

    /**
     * Moves from pos over whitespace, ch included; false when the text ends first.
     */
    private boolean skipSpacesFromCurrent() {
        if (this.pos >= this.end) {
            return false;
        }
        if (!Character.isWhitespace(this.ch)) {
            return true;
        }
        while (++this.pos < this.end) {
            this.ch = this.text.charAt(this.pos);
            if (!Character.isWhitespace(this.ch)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks at the piece of text from pos, without moving: a run of digits (kind 2, with its
     * value), any other single character (kind 4), nothing at the end (kind 3), or more than
     * eight digits (kind 1). The piece goes into token.
     */
    public final void peek() {
        SubToken piece = new SubToken();
        piece.text = this.text;
        piece.start = this.pos;
        while (this.pos + piece.length < this.end) {
            char c = this.text.charAt(this.pos + piece.length);
            int kind = isDigit(c) ? 2 : 4;
            if (piece.length == 0) {
                piece.kind = kind;
            } else if (piece.kind != kind) {
                break;
            }
            piece.length++;
            if (kind != 2) {
                break;
            }
            if (piece.length > 8) {
                piece.kind = 1;
                break;
            }
            piece.value = piece.value * 10 + (c - '0');
        }
        if (piece.length == 0) {
            piece.kind = 3;
        }
        token = piece;
    }

    /**
     * Moves past the piece the last peek found.
     */
    public final void consume() {
        this.pos = token.start + token.length;
        if (this.pos < this.end) {
            this.ch = this.text.charAt(this.pos);
        }
    }

    /**
     * A piece of the text found by peek.
     */
    public static final class SubToken {
        public String text;
        public int start;
        public int length;
        public int kind;
        public int value;
    }

    /**
     * A separator read by readToken: its type, and the position and character before it.
     */
    public static final class TokenEntry {
        public int type;
        public int pos;
        public char ch;
    }

    /**
     * A token of the date text: its type and its value, such as the number or the index of a
     * month name.
     */
    public static final class ParseToken {
        public int type;
        public int value;
    }

    /**
     * The fields read from the text so far; -1 for one not given. flags records which were set
     * and how (1 year, 2 month, 4 day, 8 hour, 0x10 minute, 0x20 second, 0x100 an offset given,
     * 0x200 a UTC time).
     */
    public static final class FieldState {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int minute;
        public int second;
        public int era;
        public double fraction;
        public int flags;
        public int timeValue;
        public TimeOffset offset;
        public BaseCalendar calendar;
        public CalendarSource value;

        public final void setDate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }

    /**
     * What the text has given before the pattern it follows is known: the numbers in order, and
     * the month, year, day of week, AM or PM (meridiem) and fraction of a second found by name.
     */
    public static final class FormatSpec {
        public int[] numbers;
        public int count;
        public int month;
        public int year;
        public int dayOfWeek;
        public int meridiem;
        public double fraction;

        public final void addNumber(int number) {
            this.numbers[this.count++] = number;
        }
    }

    /**
     * The settings of one exact parse, shared by the calls it makes. calendarId is the day of the
     * week the text gave (-1 for none), which the built date must fall on; amPm is 0 for AM, 1
     * for PM and -1 when not given.
     */
    public static final class ParseOptions {
        public static int calendarId = -1;
        public static int amPm = -1;
        public static boolean twoDigitYear;
        public static boolean twelveHour;
        public static boolean allowInnerWhite;
        public static boolean allowTrailingWhite;
        public static boolean specialCalendar;
        public static boolean retryOnMiss;
        public static BaseCalendar calendar;
    }
}
