package app.core;

import support.base.text.util.Strings;

/**
 * Parses date and time text with a table-driven state machine. The lexer turns the input into
 * tokens, each token is classified into a symbol, and ParseCursor.transitions maps the current
 * state and that symbol to the next state. States above 20 complete a pattern, and state 20
 * rejects the input.
 */
public final class DateParseHelper {

    /**
     * Scans an input string against the specified locale's date
     * formats and returns the calendar date and time it describes.
     * @return Returns the parsed value, or {@code CalendarSource.INVALID}
     * if the string does not represent a valid date/time in this
     * locale's calendar system.
     */
    public static CalendarSource parse(String input, LocaleDateFormats profile, int options) {
        CalendarSource result = CalendarSource.INVALID;
        ParseCursor cursor = new ParseCursor(input, profile);
        ParseCursor.FieldState fields = new ParseCursor.FieldState();
        // -1 marks a field as not given. Later checks such as fields.day == -1 rely on this.
        fields.year = -1;
        fields.month = -1;
        fields.day = -1;
        fields.fraction = -1.0;
        fields.era = -1;
        ParseCursor.FormatSpec format = new ParseCursor.FormatSpec();
        // Numbers collected by format.addNumber are stored here. format.numbers refers to this
        // same array.
        int[] numbers = new int[12];
        format.month = -1;
        format.year = -1;
        format.dayOfWeek = -1;
        format.meridiem = -1;
        format.fraction = -1.0;
        format.numbers = numbers;
        fields.calendar = profile.calendar;
        // This replaces the -1 above, so the era is 0 unless an era token sets it.
        fields.era = 0;
        cursor.reset();
        // State 0 is the start row of ParseCursor.transitions. The state returns to 0 after each
        // completed pattern.
        int state = 0;
        int number = 0;
        // 256 means that no unit is pending
        int unit = 256;
        boolean matched = false;
        int symbol;
        // Each pass reads one token, classifies it and applies at most one transition.
        do {
            // A fresh token each pass prevents a value from leaking into the next token.
            ParseCursor.ParseToken token = new ParseCursor.ParseToken();

            // Lexical analysis
            lex: {
                int tokenType;
                lexEnd: {
                    if (cursor.pos < cursor.end) {
                        // The type is preset to 11 before scanning.
                        token.type = 11;
                        scan: while (true) {
                            if (ParseCursor.isDigit(cursor.ch)) {
                                // Subtracting 48 ('0') gives the digit value. For example, "2024"
                                // builds 2, then 20, 202 and 2024.
                                token.value = cursor.ch - 48;
                                int digitStart = cursor.pos;
                                // The loop stops at the end of the text or at the first non-digit,
                                // which is left in cursor.ch.
                                while (true) {
                                    int next = cursor.pos + 1;
                                    cursor.pos = next;
                                    if (next >= cursor.end) {
                                        break;
                                    }
                                    int digit = (cursor.ch = cursor.text.charAt(next)) - 48;
                                    if (digit < 0 || digit > 9) {
                                        break;
                                    }
                                    token.value = token.value * 10 + digit;
                                }
                                // For example, "07" gives a length of 2 and type 1, while "2024"
                                // gives 4 and type 2.
                                int digitLen = cursor.pos - digitStart;
                                // More than eight digits: the value is unusable
                                if (digitLen > 8) {
                                    // Eight digits keep the value within int (at most 99,999,999).
                                    // The value -1 makes the number be rejected during
                                    // classification.
                                    token.type = 1;
                                    token.value = -1;
                                    break lex;
                                }
                                if (digitLen < 3) {
                                    token.type = 1;
                                    break lex;
                                }
                                tokenType = 2;
                                break lexEnd;
                            }
                            // If the whitespace runs to the end, the scan falls through to the
                            // end-of-input token.
                            if (Character.isWhitespace(cursor.ch)) {
                                int next;
                                do {
                                    next = cursor.pos + 1;
                                    cursor.pos = next;
                                    if (next >= cursor.end) {
                                        break scan;
                                    }
                                } while (Character.isWhitespace(cursor.ch = cursor.text.charAt(next)));
                                // The loop goes back to classify the non-space character now held
                                // in cursor.ch.
                                continue;
                            }
                            // Any character that is neither a digit nor whitespace is tokenized by
                            // the profile.
                            profile.parseToken(255, token, cursor);
                            break lex;
                        }
                    }
                    // End of input
                    tokenType = 6;
                }
                token.type = tokenType;
            }

            // Pattern recognition: pick the symbol that drives the state table
            int proceed;
            classified: {
                noSymbol: {
                    fail: {
                        accept: {
                            accept14: {
                                // Each case leaves through a labeled block. "accept" keeps the
                                // chosen symbol with proceed 1. "accept14" forces symbol 14.
                                // "fail" sets proceed 0, which returns INVALID. "noSymbol" sets
                                // symbol 18, which consumes the token without changing state.
                                dispatch: switch (token.type) {
                                    case 1:
                                    case 2:
                                        // The number is refused once format.count has reached 3,
                                        // or when the lexer marked it unusable with -1.
                                        if (format.count != 3 && token.value != -1) {
                                            if (state == 19) {
                                                int pos = cursor.pos;
                                                // In state 19, a '.' directly after the number
                                                // starts fractional seconds. At least one more
                                                // character must follow the '.'.
                                                if (pos < cursor.end - 1 && cursor.text.charAt(pos) == '.') {
                                                    format.fraction = parseFraction(cursor);
                                                }
                                            }
                                            // In states 18 and 19, a number may be followed by
                                            // optional spaces and a signed UTC offset. Flag 0x100
                                            // records that an offset was given. An offset that
                                            // does not parse fails the whole input.
                                            if (state == 19 || state == 18) {
                                                int pos = cursor.pos;
                                                if (pos < cursor.end - 1) {
                                                    char ch = cursor.text.charAt(pos);
                                                    int skip = 0;
                                                    int base;
                                                    // The spaces are only counted here, and the cursor
                                                    // moves past them only when a sign follows. The
                                                    // bound end - 1 keeps the charAt calls inside the
                                                    // text.
                                                    for (; Strings.isSpaceChar(ch); ch = cursor.text.charAt(base + skip)) {
                                                        base = cursor.pos;
                                                        if (base + skip >= cursor.end - 1) {
                                                            break;
                                                        }
                                                        skip++;
                                                    }
                                                    if (ch == '+' || ch == '-') {
                                                        cursor.pos += skip;
                                                        fields.flags |= 0x100;
                                                        TimeOffset offset = parseOffset(cursor);
                                                        if (offset == null) {
                                                            break fail;
                                                        }
                                                        fields.offset = offset;
                                                    }
                                                }
                                            }
                                            // The value is kept across iterations, so a unit
                                            // arriving with this token can still store it through
                                            // "unit" below.
                                            number = token.value;
                                            int unitType;
                                            // Type 1 (one or two digits) is read as a plain
                                            // number. Type 2 (three to eight digits) is taken as
                                            // the year.
                                            if (token.type != 2) {
                                                // This consumes the token after the number. Its
                                                // position and character are kept so it can be
                                                // pushed back.
                                                ParseCursor.TokenEntry entry = cursor.readToken();
                                                unitType = entry.type;
                                                switch (unitType) {
                                                    case 512:
                                                        format.addNumber(number);
                                                        proceed = 1;
                                                        symbol = 1;
                                                        break classified;
                                                    case 768:
                                                        format.addNumber(number);
                                                        proceed = 1;
                                                        symbol = 3;
                                                        break classified;
                                                    case 1024:
                                                    case 1280:
                                                        // Unit 1024 sets meridiem 0 and 1280 sets meridiem
                                                        // 1. Below, 0 is treated as AM (12 becomes 0) and 1
                                                        // as PM (12 is added below 12).
                                                        format.meridiem = unitType == 1024 ? 0 : 1;
                                                        format.addNumber(number);
                                                        // This is the same offset check as above, but it
                                                        // runs after the meridiem unit. A bad offset sets
                                                        // proceed to 0, which also returns INVALID.
                                                        if (state == 19 || state == 18) {
                                                            int pos = cursor.pos;
                                                            boolean offsetOk;
                                                            if (pos < cursor.end - 1) {
                                                                char ch = cursor.text.charAt(pos);
                                                                int skip = 0;
                                                                int base;
                                                                for (; Strings.isSpaceChar(ch); ch = cursor.text.charAt(base
                                                                        + skip)) {
                                                                    base = cursor.pos;
                                                                    if (base + skip >= cursor.end - 1) {
                                                                        break;
                                                                    }
                                                                    skip++;
                                                                }
                                                                if (ch == '+' || ch == '-') {
                                                                    cursor.pos += skip;
                                                                    offsetOk = (fields.offset = parseOffset(cursor)) != null;
                                                                } else {
                                                                    offsetOk = true;
                                                                }
                                                            } else {
                                                                offsetOk = true;
                                                            }
                                                            proceed = offsetOk ? 1 : 0;
                                                        } else {
                                                            proceed = 1;
                                                        }
                                                        symbol = 2;
                                                        break classified;
                                                    case 1536:
                                                        format.addNumber(number);
                                                        proceed = 1;
                                                        symbol = 4;
                                                        break classified;
                                                    case 1792:
                                                        format.addNumber(number);
                                                        symbol = 5;
                                                        break accept;
                                                    case 2048:
                                                        // The year is expanded now but stored only when the
                                                        // unit is applied after classification.
                                                        number = expandYear(token.value);
                                                        unit = entry.type;
                                                        break;
                                                    case 2304:
                                                    case 2560:
                                                        unit = unitType;
                                                        break;
                                                    case 2816:
                                                    case 3072:
                                                    case 3328:
                                                        unit = unitType;
                                                        symbol = 10;
                                                        break accept;
                                                    case 3584:
                                                        format.addNumber(number);
                                                        proceed = 1;
                                                        // Symbol 19 hands the rest of the input to
                                                        // parseTimestamp, which is allowed only from states
                                                        // 12 and 13.
                                                        symbol = 19;
                                                        break classified;
                                                    case 3840:
                                                        {
                                                            // This looks one step ahead in the table. If symbol
                                                            // 4 would reject (20) but symbol 3 would complete a
                                                            // pattern (above 20), the unit token is pushed back
                                                            // and symbol 3 is used, so the unit is read again on
                                                            // the next pass.
                                                            int[][] transitions = ParseCursor.transitions;
                                                            if (transitions[state][4] == 20 && transitions[state][3] > 20) {
                                                                // Put the token back
                                                                cursor.pos = entry.pos;
                                                                cursor.ch = entry.ch;
                                                                symbol = 3;
                                                            } else {
                                                                symbol = 4;
                                                            }
                                                            format.addNumber(number);
                                                            break dispatch;
                                                        }
                                                    default:
                                                        break fail;
                                                }
                                            } else {
                                                // A long number is recorded as the year before its
                                                // unit is known.
                                                format.year = number;
                                                ParseCursor.TokenEntry entry = cursor.readToken();
                                                unitType = entry.type;
                                                switch (unitType) {
                                                    case 512:
                                                        break accept14;
                                                    case 768:
                                                        proceed = 1;
                                                        symbol = 12;
                                                        break classified;
                                                    case 1024:
                                                    case 1280:
                                                        format.meridiem = unitType == 1024 ? 0 : 1;
                                                        proceed = 1;
                                                        symbol = 12;
                                                        break classified;
                                                    case 1536:
                                                        proceed = 1;
                                                        symbol = 13;
                                                        break classified;
                                                    case 2048:
                                                    case 2304:
                                                    case 2560:
                                                        // These units become pending and the token yields
                                                        // symbol 9, the same as for a short number.
                                                        break;
                                                    case 2816:
                                                    case 3072:
                                                    case 3328:
                                                        unit = unitType;
                                                        symbol = 10;
                                                        break accept;
                                                    case 3840:
                                                        {
                                                            int[][] transitions = ParseCursor.transitions;
                                                            if (transitions[state][13] == 20 && transitions[state][12] > 20) {
                                                                // Put the token back
                                                                cursor.pos = entry.pos;
                                                                cursor.ch = entry.ch;
                                                                symbol = 12;
                                                                break dispatch;
                                                            }
                                                            symbol = 13;
                                                            break dispatch;
                                                        }
                                                    default:
                                                        break fail;
                                                }
                                                unit = unitType;
                                            }
                                            proceed = 1;
                                            symbol = 9;
                                            break classified;
                                        }
                                        // This is reached for a rejected number, either the
                                        // 3-number limit or the -1 value.
                                        break fail;
                                    case 3:
                                    case 4:
                                        // Token types 3 and 4 carry the meridiem in their value.
                                        // They are consumed without a state change.
                                        format.meridiem = token.value;
                                        proceed = 1;
                                        break noSymbol;
                                    // A month token is classified by the token that follows it.
                                    // Units 512, 768 and 1536 give symbols 6, 7 and 8.
                                    case 5:
                                        {
                                            ParseCursor.TokenEntry entry = cursor.readToken();
                                            int unitType = entry.type;
                                            if (unitType > 768) {
                                                if (unitType != 1536) {
                                                    if (unitType != 3840) {
                                                        break fail;
                                                    }
                                                    // This is the same look-ahead as for numbers, using
                                                    // columns 8 and 7. When only symbol 7 leads to a
                                                    // completed pattern, the following token is pushed
                                                    // back so it is read again.
                                                    int[][] transitions = ParseCursor.transitions;
                                                    if (transitions[state][8] == 20 && transitions[state][7] > 20) {
                                                        // Put the token back
                                                        cursor.pos = entry.pos;
                                                        cursor.ch = entry.ch;
                                                        symbol = 7;
                                                    } else {
                                                        symbol = 8;
                                                    }
                                                    format.month = token.value;
                                                    break;
                                                }
                                                format.month = token.value;
                                                proceed = 1;
                                                symbol = 8;
                                                break classified;
                                            }
                                            if (unitType != 512) {
                                                if (unitType != 768) {
                                                    break fail;
                                                }
                                                format.month = token.value;
                                                proceed = 1;
                                                symbol = 7;
                                                break classified;
                                            }
                                            format.month = token.value;
                                            proceed = 1;
                                            symbol = 6;
                                            break classified;
                                        }
                                    case 6:
                                        // End of input gives symbol 0, which ends the loop after
                                        // its transition.
                                        symbol = 0;
                                        break;
                                    case 7:
                                        // Only one day of the week may be given
                                        if (format.dayOfWeek != -1) {
                                            break fail;
                                        }
                                        format.dayOfWeek = token.value;
                                        symbol = 11;
                                        break;
                                    // A zero UTC offset is recorded. Flag 0x100 marks an offset,
                                    // and 0x200 is set alongside it.
                                    case 8:
                                        symbol = 15;
                                        fields.flags |= 0x100;
                                        fields.offset = new TimeOffset(0L);
                                        fields.flags |= 0x200;
                                        break;
                                    case 9:
                                        // The era takes the most recent number value.
                                        fields.era = number;
                                        symbol = 16;
                                        break;
                                    case 11:
                                        if (!Character.isLetter(cursor.ch)) {
                                            char ch = cursor.ch;
                                            if (ch == '-' || ch == '+') {
                                                // If the text after the sign is not a valid offset,
                                                // the position is restored and the end-of-text
                                                // checks below run from the sign instead.
                                                int offsetStart = cursor.pos;
                                                if ((fields.offset = parseOffset(cursor)) != null) {
                                                    fields.flags |= 0x100;
                                                    proceed = 1;
                                                    break noSymbol;
                                                }
                                                cursor.pos = offsetStart;
                                            }
                                            char lastChar = cursor.text.charAt(cursor.pos);
                                            boolean terminated;
                                            checked: {
                                                rejectedEnd: {
                                                    acceptedEnd: {
                                                        // Apart from a UTC offset, the only ending accepted
                                                        // here is a run of NUL characters or the '#' form
                                                        // below. Any other character fails the parse.
                                                        if (lastChar != '#') {
                                                            // Only NUL characters may follow
                                                            if (lastChar == '\0') {
                                                                int k = cursor.pos;
                                                                while (true) {
                                                                    int end = cursor.end;
                                                                    if (k < end) {
                                                                        if (cursor.text.charAt(k) == '\0') {
                                                                            k++;
                                                                            continue;
                                                                        }
                                                                        break;
                                                                    }
                                                                    // The trailing NULs are consumed up to the end, so
                                                                    // the next token read is end of input.
                                                                    cursor.pos = end;
                                                                    break acceptedEnd;
                                                                }
                                                            }
                                                            break rejectedEnd;
                                                        }
                                                        // Accept exactly one pair of '#' with only spaces
                                                        // outside it and NUL characters after it
                                                        boolean closed = false;
                                                        boolean opened = false;
                                                        // This scans the whole text from index 0, not from
                                                        // the cursor. For example, " #ab# " and "#x#\0" are
                                                        // accepted, while "a#b#", "#a#b" and "#a\0#" are
                                                        // rejected. A third '#' also rejects.
                                                        for (int i = 0; i < cursor.end; i++) {
                                                            char c = cursor.text.charAt(i);
                                                            if (c == '#') {
                                                                if (opened) {
                                                                    if (closed) {
                                                                        break rejectedEnd;
                                                                    }
                                                                    closed = true;
                                                                } else {
                                                                    opened = true;
                                                                }
                                                            } else if (c == '\0' ? !closed
                                                                    : !Strings.isSpaceChar(c) && (!opened || closed)) {
                                                                break rejectedEnd;
                                                            }
                                                        }
                                                        if (!closed) {
                                                            break rejectedEnd;
                                                        }
                                                        // This rewinds the cursor to the start of the text
                                                        // before the next token is read.
                                                        cursor.reset();
                                                    }
                                                    terminated = true;
                                                    break checked;
                                                }
                                                terminated = false;
                                            }
                                            if (terminated) {
                                                proceed = 1;
                                                break noSymbol;
                                            }
                                        }
                                        break fail;
                                    // A number token below 100 is collected as a plain number.
                                    // Anything larger is the year, and only one year is allowed.
                                    case 12:
                                        {
                                            int value = token.value;
                                            if (value < 100) {
                                                format.addNumber(value);
                                                ParseCursor.TokenEntry entry = cursor.readToken();
                                                int unitType = entry.type;
                                                if (unitType != 512) {
                                                    if (unitType != 768 && unitType != 1536) {
                                                        if (unitType != 3840) {
                                                            number = value;
                                                            break fail;
                                                        }
                                                        int[][] transitions = ParseCursor.transitions;
                                                        if (transitions[state][4] == 20 && transitions[state][3] > 20) {
                                                            // Put the token back
                                                            cursor.pos = entry.pos;
                                                            cursor.ch = entry.ch;
                                                            symbol = 3;
                                                        } else {
                                                            symbol = 4;
                                                        }
                                                        number = value;
                                                        break;
                                                    }
                                                    number = value;
                                                    proceed = 1;
                                                    symbol = 4;
                                                    break classified;
                                                }
                                                number = value;
                                                proceed = 1;
                                                symbol = 1;
                                                break classified;
                                            }
                                            if (format.year != -1) {
                                                break fail;
                                            }
                                            format.year = value;
                                            ParseCursor.TokenEntry entry = cursor.readToken();
                                            int unitType = entry.type;
                                            if (unitType != 512) {
                                                if (unitType != 768) {
                                                    // After a year, token type 3840 is accepted only if
                                                    // symbol 12 completes a pattern from this state. It
                                                    // is then pushed back for re-reading. Any other unit
                                                    // type fails the parse.
                                                    if (unitType != 3840 || ParseCursor.transitions[state][12] <= 20) {
                                                        break fail;
                                                    }
                                                    // Put the token back
                                                    cursor.pos = entry.pos;
                                                    cursor.ch = entry.ch;
                                                }
                                                proceed = 1;
                                                symbol = 12;
                                                break classified;
                                            }
                                            break accept14;
                                        }
                                    case 13:
                                        {
                                            // The era marker switches the calendar used by
                                            // createDate. The shared ja-JP formats are created on
                                            // first use and reused afterwards.
                                            fields.calendar = new JapaneseCalendar();
                                            if (LocaleDateFormats.jaFormats == null) {
                                                LocaleDateFormats.jaFormats = new LocaleDateFormats(CultureProfile.forTag("ja-JP"));
                                            }
                                            // This rejects only when the era is -1. The era was
                                            // set to 0 at the start.
                                            if (fields.era == -1) {
                                                break fail;
                                            }
                                            fields.era = token.value;
                                            symbol = 16;
                                            break;
                                        }
                                    case 14:
                                        {
                                            // The era marker switches the calendar used by
                                            // createDate. The shared zh-TW formats are created on
                                            // first use and reused afterwards.
                                            fields.calendar = new TaiwanCalendar();
                                            if (LocaleDateFormats.zhTwFormats == null) {
                                                LocaleDateFormats.zhTwFormats = new LocaleDateFormats(CultureProfile.forTag("zh-TW"));
                                            }
                                            if (fields.era == -1) {
                                                break fail;
                                            }
                                            fields.era = token.value;
                                            symbol = 16;
                                            break;
                                        }
                                    default:
                                        // Any other token type gives symbol 18, so it is skipped
                                        // without a transition.
                                        symbol = 18;
                                        break;
                                }
                                break accept;
                            }
                            symbol = 14;
                        }
                        proceed = 1;
                        break classified;
                    }
                    proceed = 0;
                }
                symbol = 18;
            }
            // Proceed 0 comes from the "fail" path or from a bad offset after a meridiem.
            if (proceed == 0) {
                return CalendarSource.INVALID;
            }
            // Symbol 18 neither stores a pending unit nor moves the state machine.
            if (symbol != 18) {
                // Store a number that was followed by a unit; each field may be set once
                if (unit != 256) {
                    boolean stored;
                    if (unit == 2048) {
                        int flags = fields.flags;
                        if ((flags & 1) == 0) {
                            fields.flags = flags | 1;
                            format.year = number;
                            fields.year = number;
                            stored = true;
                        } else {
                            stored = false;
                        }
                    } else if (unit == 2304) {
                        int flags = fields.flags;
                        if ((flags & 2) == 0) {
                            fields.flags = flags | 2;
                            format.month = number;
                            fields.month = number;
                            stored = true;
                        } else {
                            stored = false;
                        }
                    } else if (unit == 2560) {
                        int flags = fields.flags;
                        if ((flags & 4) == 0) {
                            fields.flags = flags | 4;
                            fields.day = number;
                            stored = true;
                        } else {
                            stored = false;
                        }
                    } else if (unit == 2816) {
                        int flags = fields.flags;
                        if ((flags & 8) == 0) {
                            fields.flags = flags | 8;
                            fields.hour = number;
                            stored = true;
                        } else {
                            stored = false;
                        }
                    } else if (unit == 3072) {
                        int flags = fields.flags;
                        if ((flags & 0x10) == 0) {
                            fields.flags = flags | 0x10;
                            fields.minute = number;
                            stored = true;
                        } else {
                            stored = false;
                        }
                    } else if (unit == 3328) {
                        int flags = fields.flags;
                        if ((flags & 0x20) != 0) {
                            stored = false;
                        } else {
                            fields.flags = flags | 0x20;
                            fields.second = number;
                            stored = true;
                        }
                    } else {
                        // A pending unit other than the six field units stores nothing.
                        stored = true;
                    }
                    if (!stored) {
                        return CalendarSource.INVALID;
                    }
                    unit = 256;
                }
                // parseTimestamp's result is returned directly, so the meridiem, defaults and
                // day-of-week checks below do not run.
                if (symbol == 19) {
                    if (state != 13 && state != 12) {
                        return CalendarSource.INVALID;
                    }
                    return parseTimestamp(format, cursor, options, fields);
                }
                // State 20 rejects the input; states above 20 complete a pattern
                state = ParseCursor.transitions[state][symbol];
                if (state == 20) {
                    return CalendarSource.INVALID;
                }
                if (state > 20) {
                    // When bit 8 of parseStyles is set, only states 24, 25, 31 and 33 to 36 are
                    // accepted, with their own rules. Every other completed state rejects the
                    // input.
                    if ((profile.parseStyles & 8) != 0) {
                        boolean valid;
                        styled: {
                            rejected: {
                                if (state != 24) {
                                    if (state != 25) {
                                        if (state != 31) {
                                            switch (state) {
                                                case 33:
                                                    // A false result from adjustYear rejects the
                                                    // pattern. On success, year and month are kept and
                                                    // the day defaults to 1.
                                                    if (profile.adjustYear(new int[]{format.year, format.month}, true)) {
                                                        fields.year = format.year;
                                                        fields.month = format.month;
                                                        fields.day = 1;
                                                        break;
                                                    }
                                                    break rejected;
                                                case 34:
                                                    if (format.meridiem == -1) {
                                                        break rejected;
                                                    }
                                                    fields.hour = format.numbers[0];
                                                    break;
                                                case 35:
                                                    {
                                                        int[] values = format.numbers;
                                                        fields.hour = values[0];
                                                        fields.minute = values[1];
                                                        break;
                                                    }
                                                case 36:
                                                    {
                                                        copyState(fields, format);
                                                        break;
                                                    }
                                                default:
                                                    break rejected;
                                            }
                                        } else {
                                            if (!profile.adjustYear(new int[]{format.year, format.month}, true)) {
                                                break rejected;
                                            }
                                            int year = format.year;
                                            int month = format.month;
                                            int day = format.numbers[0];
                                            fields.year = year;
                                            fields.month = month;
                                            fields.day = day;
                                        }
                                    } else if (!profile.adjustYear(new int[]{format.year = format.numbers[1], format.month}, true)
                                            || !applyIndexed(fields, format, profile)) {
                                        break rejected;
                                    }
                                } else {
                                    // State 24 in this mode takes the year from the defaults. It
                                    // accepts only a month-day order of 7, and then the single
                                    // number is the day.
                                    initFromDefault(fields);
                                    if (!profile.adjustYear(new int[]{fields.year, format.month}, true)) {
                                        break rejected;
                                    }
                                    int order = detectMonthDayOrder(profile.shortDatePattern);
                                    if (order == -1) {
                                        break rejected;
                                    }
                                    fields.month = format.month;
                                    if (order != 7) {
                                        break rejected;
                                    }
                                    fields.day = format.numbers[0];
                                }
                                // The collected numbers are cleared so the next pattern counts
                                // from zero.
                                if (state > 20) {
                                    format.count = 0;
                                }
                                valid = true;
                                break styled;
                            }
                            valid = false;
                        }
                        if (!valid) {
                            return CalendarSource.INVALID;
                        }
                    } else {
                        boolean resolved;
                        decided: {
                            succeeded: {
                                int first;
                                dayFromFirst: {
                                    int second;
                                    int yearDayFirst;
                                    dayFirst: {
                                        dayFromSecond: {
                                            int yearMonthFirst;
                                            monthFirst: {
                                                int shortYear;
                                                // This maps the numbers collected for the finished
                                                // pattern onto year, month and day. The labeled
                                                // blocks share the final assignments. "monthFirst"
                                                // sets year, month = first, day = second. "dayFirst"
                                                // sets year, month = second, day = first.
                                                // "dayFromSecond" sets only day = second, and
                                                // "dayFromFirst" sets only day = first.
                                                switch (state) {
                                                    case 21:
                                                        {
                                                            int[] values = format.numbers;
                                                            first = values[0];
                                                            second = values[1];
                                                            initFromDefault(fields);
                                                            int order = detectMonthDayOrder(profile.shortDatePattern);
                                                            if (order == -1) {
                                                                resolved = false;
                                                                break decided;
                                                            }
                                                            // With order 6, the first number is the month. For
                                                            // example, numbers 3 and 4 give month 3, day 4. Any
                                                            // other order makes the first number the day, giving
                                                            // day 3, month 4. The year comes from the defaults.
                                                            if (order == 6) {
                                                                yearMonthFirst = fields.year;
                                                                break monthFirst;
                                                            }
                                                            yearDayFirst = fields.year;
                                                            break dayFirst;
                                                        }
                                                    case 22:
                                                        {
                                                            int[] values = format.numbers;
                                                            int leading = values[0];
                                                            int middle = values[1];
                                                            second = values[2];
                                                            // The branches below show the orders by where the
                                                            // year, month and day come from. Order 0 is
                                                            // year-month-day, 1 is month-day-year, 2 is
                                                            // day-month-year, and 3 is year-day-month. For
                                                            // example, 3/4/25 with order 1 gives month 3, day 4,
                                                            // and year expandYearIfShort(25). Any other result
                                                            // rejects the parse.
                                                            int order = detectFieldOrder(profile);
                                                            if (order != -1) {
                                                                if (order == 0) {
                                                                    fields.year = expandYearIfShort(leading);
                                                                    fields.month = middle;
                                                                    break dayFromSecond;
                                                                }
                                                                if (order == 1) {
                                                                    fields.year = expandYearIfShort(second);
                                                                    fields.month = leading;
                                                                    fields.day = middle;
                                                                    break succeeded;
                                                                }
                                                                if (order == 2) {
                                                                    int year = expandYearIfShort(second);
                                                                    fields.year = year;
                                                                    fields.month = middle;
                                                                    fields.day = leading;
                                                                    break succeeded;
                                                                }
                                                                if (order == 3) {
                                                                    fields.year = expandYearIfShort(leading);
                                                                    fields.month = second;
                                                                    fields.day = middle;
                                                                    break succeeded;
                                                                }
                                                            }
                                                            resolved = false;
                                                            break decided;
                                                        }
                                                    case 23:
                                                        {
                                                            int order = detectMonthDayOrder(profile.shortDatePattern);
                                                            if (order == -1) {
                                                                resolved = false;
                                                                break decided;
                                                            }
                                                            // Month-day order 7 with year-month order 5 makes
                                                            // the number a short year for the month, giving day
                                                            // 1 below. Otherwise the number is the day in the
                                                            // default year.
                                                            if (order == 7) {
                                                                int yearOrder = detectYearMonthOrder(profile.longYearPattern);
                                                                if (yearOrder == -1) {
                                                                    resolved = false;
                                                                    break decided;
                                                                }
                                                                if (yearOrder == 5) {
                                                                    shortYear = format.numbers[0];
                                                                    break;
                                                                }
                                                            }
                                                            initFromDefault(fields);
                                                            int year = fields.year;
                                                            int month = format.month;
                                                            first = format.numbers[0];
                                                            fields.year = year;
                                                            fields.month = month;
                                                            break dayFromFirst;
                                                        }
                                                    case 24:
                                                        {
                                                            int order = detectMonthDayOrder(profile.shortDatePattern);
                                                            if (order == -1) {
                                                                resolved = false;
                                                                break decided;
                                                            }
                                                            // Month-day order 6 with year-month order 4 makes
                                                            // the number a short year for the month, giving day
                                                            // 1 below. Otherwise the number is the day in the
                                                            // default year.
                                                            if (order == 6) {
                                                                int yearOrder = detectYearMonthOrder(profile.longYearPattern);
                                                                if (yearOrder == -1) {
                                                                    resolved = false;
                                                                    break decided;
                                                                }
                                                                if (yearOrder == 4) {
                                                                    shortYear = format.numbers[0];
                                                                    break;
                                                                }
                                                            }
                                                            initFromDefault(fields);
                                                            int year = fields.year;
                                                            int month = format.month;
                                                            first = format.numbers[0];
                                                            fields.year = year;
                                                            fields.month = month;
                                                            break dayFromFirst;
                                                        }
                                                    case 25:
                                                        resolved = applyIndexed(fields, format, profile);
                                                        break decided;
                                                    case 27:
                                                        // The pattern succeeds only with exactly one
                                                        // collected number and no day set yet.
                                                        if (format.count == 1 && fields.day == -1) {
                                                            fields.day = format.numbers[0];
                                                            break succeeded;
                                                        }
                                                        resolved = false;
                                                        break decided;
                                                    case 28:
                                                        // A month must already be known and no year set. The
                                                        // number becomes the year and the day is 1.
                                                        if (fields.month == -1 || fields.year != -1) {
                                                            resolved = false;
                                                            break decided;
                                                        }
                                                        fields.year = expandYearIfShort(format.numbers[0]);
                                                        fields.day = 1;
                                                        resolved = true;
                                                        break decided;
                                                    case 29:
                                                        {
                                                            int year = format.year;
                                                            // With a year token and no month or day yet, the two
                                                            // numbers are month then day.
                                                            if (year != -1 && fields.day == -1 && fields.month == -1) {
                                                                int expanded = expandYearIfShort(year);
                                                                int[] values = format.numbers;
                                                                int month = values[0];
                                                                int day = values[1];
                                                                fields.year = expanded;
                                                                fields.month = month;
                                                                fields.day = day;
                                                                break succeeded;
                                                            }
                                                            // With a month already set, field order 0 takes the
                                                            // year from the first number. Any other order takes
                                                            // it from the second number.
                                                            if (format.year != -1 && fields.day == -1 && fields.month != -1) {
                                                                int order = detectFieldOrder(profile);
                                                                if (order != -1) {
                                                                    int resolvedYear;
                                                                    int month;
                                                                    int day;
                                                                    if (order == 0) {
                                                                        resolvedYear = expandYearIfShort(format.numbers[0]);
                                                                        month = fields.month;
                                                                        day = format.numbers[1];
                                                                    } else {
                                                                        resolvedYear = expandYearIfShort(format.numbers[1]);
                                                                        month = fields.month;
                                                                        day = format.numbers[0];
                                                                    }
                                                                    fields.year = resolvedYear;
                                                                    fields.month = month;
                                                                    fields.day = day;
                                                                    break succeeded;
                                                                }
                                                            }
                                                            resolved = false;
                                                            break decided;
                                                        }
                                                    case 30:
                                                        {
                                                            int[] values = format.numbers;
                                                            first = values[0];
                                                            second = values[1];
                                                            // Field order 3 puts the day before the month. Any
                                                            // other order reads the numbers as month then day.
                                                            if (detectFieldOrder(profile) == 3) {
                                                                yearDayFirst = format.year;
                                                                break dayFirst;
                                                            }
                                                            yearMonthFirst = format.year;
                                                            break monthFirst;
                                                        }
                                                    case 31:
                                                        {
                                                            int year = format.year;
                                                            int month = format.month;
                                                            int day = format.numbers[0];
                                                            fields.year = year;
                                                            fields.month = month;
                                                            fields.day = day;
                                                            break succeeded;
                                                        }
                                                    case 32:
                                                        {
                                                            // With only a year and a month number, the day is 1.
                                                            second = 1;
                                                            int year = format.year;
                                                            int month = format.numbers[0];
                                                            fields.year = year;
                                                            fields.month = month;
                                                            break dayFromSecond;
                                                        }
                                                    case 33:
                                                        {
                                                            int year = format.year;
                                                            int month = format.month;
                                                            fields.year = year;
                                                            fields.month = month;
                                                            resolved = true;
                                                            fields.day = 1;
                                                            break decided;
                                                        }
                                                    case 34:
                                                        if (format.meridiem == -1) {
                                                            resolved = false;
                                                            break decided;
                                                        }
                                                        fields.hour = format.numbers[0];
                                                        break succeeded;
                                                    case 35:
                                                        {
                                                            int[] values = format.numbers;
                                                            fields.hour = values[0];
                                                            fields.minute = values[1];
                                                            break succeeded;
                                                        }
                                                    case 36:
                                                        {
                                                            copyState(fields, format);
                                                            break succeeded;
                                                        }
                                                    case 38:
                                                        {
                                                            int[] values = format.numbers;
                                                            first = values[0];
                                                            second = values[1];
                                                            int order = detectFieldOrder(profile);
                                                            if (order == -1) {
                                                                resolved = false;
                                                                break decided;
                                                            }
                                                            // Orders 2 and 3 read the numbers as day then month.
                                                            // Orders 0 and 1 read them as month then day.
                                                            if (order != 1 && order != 0) {
                                                                fields.year = format.year;
                                                                fields.month = second;
                                                                fields.day = first;
                                                                break succeeded;
                                                            }
                                                            yearMonthFirst = format.year;
                                                            break monthFirst;
                                                        }
                                                    // Completed states not listed here succeed without
                                                    // setting any field.
                                                    default:
                                                        break succeeded;
                                                }
                                                // A short year followed by the month: first day of that month
                                                int year = expandYearIfShort(shortYear);
                                                int month = format.month;
                                                fields.year = year;
                                                fields.month = month;
                                                fields.day = 1;
                                                break succeeded;
                                            }
                                            fields.year = yearMonthFirst;
                                            fields.month = first;
                                        }
                                        fields.day = second;
                                        break succeeded;
                                    }
                                    fields.year = yearDayFirst;
                                    fields.month = second;
                                }
                                fields.day = first;
                            }
                            resolved = true;
                        }
                        if (state > 20) {
                            format.count = 0;
                        }
                        if (!resolved) {
                            return CalendarSource.INVALID;
                        }
                    }
                    // Setting matched is what allows the result to be built after the loop.
                    state = 0;
                    matched = true;
                }
            }
        } while (symbol != 0 && symbol != 1 && symbol != 6);

        // Input that never completed a pattern is invalid, even if every token was accepted.
        if (!matched) {
            return CalendarSource.INVALID;
        }

        // Without a designator, use the only non-empty one of AM/PM
        if (format.meridiem == -1) {
            String amDesignator = profile.amDesignator;
            // The designator is inferred only when both are non-null and exactly one is empty.
            if (amDesignator != null && profile.pmDesignator != null) {
                if (amDesignator.length() == 0 && profile.pmDesignator.length() != 0) {
                    format.meridiem = 0;
                }
                if (profile.pmDesignator.length() == 0 && profile.amDesignator.length() != 0) {
                    format.meridiem = 1;
                }
            }
        }

        int hour = fields.hour;
        int meridiem = format.meridiem;
        // AM allows hours 0 to 12 and PM allows 0 to 23. For example, 12 AM becomes 0, 3 PM
        // becomes 15, and 12 PM and 15 PM stay as they are.
        if (meridiem != -1) {
            if (meridiem == 0) {
                if (hour < 0 || hour > 12) {
                    return CalendarSource.INVALID;
                }
                // 12 AM -> 0:00
                if (hour == 12) {
                    hour = 0;
                }
                fields.hour = hour;
            } else {
                if (hour < 0 || hour > 23) {
                    return CalendarSource.INVALID;
                }
                if (hour < 12) {
                    hour += 12;
                }
                fields.hour = hour;
            }
        }

        // This is captured before applyDefaults fills in the date, so resolveState can tell that
        // no date part was given.
        boolean dayMissing = fields.year == -1 && fields.month == -1 && fields.day == -1;
        applyDefaults(fields, options);
        CalendarSystem calendar = fields.calendar;
        // A null calendar throws instead of returning INVALID.
        if (calendar == null) {
            throw new NullPointerException();
        }
        // Any exception from createDate is mapped to INVALID.
        try {
            result = calendar.createDate(
                fields.year, fields.month, fields.day,
                fields.hour, fields.minute, fields.second,
                fields.era);
        } catch (Exception e) {
            result = CalendarSource.INVALID;
        }

        if (result == CalendarSource.INVALID) {
            return CalendarSource.INVALID;
        }

        // Fractional seconds, in ticks of 100 ns
        double fraction = format.fraction;
        // -1 marks no fraction given, and 0.0 adds nothing. For example, 0.5 gives Math.round(0.5
        // * 1E07), which is 5,000,000 ticks.
        if (fraction > 0.0) {
            result = result.addTicks(Math.round(fraction * 1E07));
        }

        // A given day of the week must match the computed date
        int dayOfWeek = format.dayOfWeek;
        // This is compared against the day computed by the calendar that built the result.
        if (dayOfWeek != -1 && dayOfWeek != fields.calendar.getDay(result)) {
            return CalendarSource.INVALID;
        }

        fields.result = result;
        // resolveState may replace fields.result, so the final value is read back from there.
        if (!resolveState(fields, options, dayMissing)) {
            return CalendarSource.INVALID;
        }
        return fields.result;
    }
}
