package app.core;

public final class DateParseHelper {
    static final long MAX_VALUE = 3155378975999999999L;
    static final long OFFSET_BOUND = 504000000000L;

    /**
     * Turns the parsed value and offset into a final CalendarSource according to the mode bits. It
     * may rewrite state.value, state.offset and state.flags. It returns false when the result
     * leaves 0..MAX_VALUE or, in the 0x800 branch, when the offset exceeds ±OFFSET_BOUND.
     */
    public static boolean resolveState(ParseCursor.FieldState state, int mode, boolean useNow) {
        int flags = state.flags;
        if ((flags & 0x800) != 0) {
            if ((flags & 0x100) == 0) {
                // Without a parsed offset, mode 0x40 takes zero and any other mode resolves one
                // from the value.
                state.offset = ((mode & 0x40) != 0) ? TimeOffset.ZERO : ZoneResolver.resolve(state.value);
            }
            long offsetMs = state.offset.value;
            long localMs = state.value.epochMillis() - offsetMs;
            if (localMs >= 0 && localMs <= MAX_VALUE
                    && offsetMs >= -OFFSET_BOUND && offsetMs <= OFFSET_BOUND) {
                if ((mode & 0x10) != 0) {
                    // The result of applyOffsetDelta is returned as is, but the offset is reset to
                    // ZERO even when that call failed.
                    if ((state.flags & 0x100) == 0 && (mode & 0x40) == 0) {
                        Boolean r = applyOffsetDelta(state);
                        state.offset = TimeOffset.ZERO;
                        return r;
                    }
                    state.value = new CalendarSource(localMs, 1);
                    state.offset = TimeOffset.ZERO;
                }
                return true;
            }
            return false;
        }
        if ((flags & 0x100) == 0) {
            if ((mode & 0x20) != 0) {
                if ((mode & 0x10) == 0) {
                    state.value = CalendarSource.adjust(state.value, 2);
                    return true;
                }
                // Setting 0x100 here makes the steps below treat the resolved offset like one read
                // from the input.
                state.flags = flags | 0x100;
                state.offset = ZoneResolver.resolve(state.value);
            } else {
                if ((mode & 0x40) == 0) return true;
                if ((mode & 0x10) != 0) {
                    state.value = CalendarSource.adjust(state.value, 1);
                    return true;
                }
                state.flags = flags | 0x100;
                state.offset = TimeOffset.ZERO;
            }
        }
        // A UTC designator (0x200, set only by the 'K' and 'Z' fields) with mode 0x80 skips all
        // offset arithmetic.
        if ((mode & 0x80) != 0 && (state.flags & 0x200) != 0) {
            state.value = CalendarSource.adjust(state.value, 1);
            return true;
        }
        if ((mode & 0x10) != 0) {
            return applyOffsetDelta(state);
        }
        // Mode 0 leaves the value exactly as parsed.
        if (mode == 0) return true;
        long raw = state.value.epochMillis();
        long epochMs;
        Boolean success;
        // Values below 864000000000 are shifted from the parsed offset to the offset in effect for
        // now (with useNow) or for the value itself. A negative result wraps forward once by that
        // same span: raw 100, parsed offset 500 and current offset 0 give -400, which becomes
        // 863999999600.
        if (raw < 864000000000L) {
            CalendarSource current = useNow ? CalendarSource.now() : state.value;
            TimeOffset current2 = ZoneResolver.resolve(current);
            epochMs = raw - state.offset.value + current2.value;
            if (epochMs < 0) epochMs += 864000000000L;
        } else {
            epochMs = raw - state.offset.value;
            // When removing the parsed offset leaves the range, the value's own zone offset is
            // added back as a second attempt. The check below still decides success.
            if (epochMs < 0 || epochMs > MAX_VALUE) {
                epochMs += ZoneResolver.resolve(state.value).value;
            }
        }
        if (epochMs >= 0 && epochMs <= MAX_VALUE) {
            state.value = new CalendarSource(epochMs, 2);
            success = Boolean.TRUE;
        } else {
            // On failure state.value is replaced by CalendarSource.EMPTY, unlike the 0x800 branch,
            // which returns false with the value untouched.
            state.value = CalendarSource.EMPTY;
            success = Boolean.FALSE;
        }
        return success;
    }

    /**
     * Divides each edge by 12700 EMUs per point: 127000 becomes 10.0.
     */
    public static Rect2 toPoints(Rect2 emu) {
        return new Rect2((float) (emu.left / 12700.0),
                (float) (emu.top / 12700.0),
                (float) (emu.right / 12700.0),
                (float) (emu.bottom / 12700.0));
    }

    /**
     * Removes the offset from the value and wraps a negative result forward once by 864000000000:
     * value 100 with offset 300 gives -200, then 863999999800. Out of range returns false and
     * leaves state unchanged.
     */
    public static boolean applyOffsetDelta(ParseCursor.FieldState state) {
        long delta = state.value.epochMillis() - state.offset.value;
        if (delta < 0) delta += 864000000000L;
        if (delta >= 0 && delta <= MAX_VALUE) {
            state.value = new CalendarSource(delta, 1);
            return true;
        }
        return false;
    }

    /**
     * Matches one pattern field against the input and records it in state or in the static
     * ParseOptions fields. It returns false on the first mismatch.
     */
    public static boolean parseField(ParseCursor input, ParseCursor pattern, ParseCursor.ParseOptions options,
            LocaleDateFormats formats, ParseCursor.FieldState state) {
        char pc = (char) pattern.nextChar();
        int idx;
        switch (pc) {
            case '%':
                // '%' consumes nothing and succeeds only when a character other than '%' follows
                // it.
                return pattern.pos < pattern.text.length() - 1
                        && pattern.text.charAt(pattern.pos + 1) != '%';
            case 'd': {
                int count = pattern.count();
                if (count <= 2) {
                    idx = parseCount(input, count);
                    if (idx == -1) {
                        // The retry is made only when retryOnMiss is set, and a second miss fails.
                        if (!ParseCursor.ParseOptions.retryOnMiss) return false;
                        idx = parseCount(input, count);
                        if (idx == -1) return false;
                    }
                    if (defaultIfUnset(state.day, idx) == -1) return false;
                } else {
                    int bestLen = 0;
                    if (count == 3) {
                        idx = -1;
                        if (input.hasNext()) {
                            // The longest matching abbreviation wins, so a name that shares a
                            // prefix with a longer one is not cut short.
                            for (int di = 0; di <= 6; di++) {
                                int len = input.matchLongest(formats.getShortWeekday(di), false);
                                if (len > bestLen) {
                                    bestLen = len;
                                    idx = di;
                                }
                            }
                        }
                        if (idx >= 0) input.pos = bestLen - 1 + input.pos;
                        if (idx == -1) return false;
                    } else {
                        idx = -1;
                        if (input.hasNext()) {
                            for (int di = 0; di <= 6; di++) {
                                String name = formats.getWeekday(di);
                                int nameLen = name.length();
                                if (nameLen > bestLen) {
                                    bestLen = nameLen;
                                    idx = di;
                                }
                            }
                        }
                        if (idx >= 0) input.pos = bestLen - 1 + input.pos;
                        if (idx == -1) return false;
                    }
                    // The weekday goes into the static ParseOptions.weekdayIndex, which every call
                    // shares.
                    if (defaultIfUnset(ParseCursor.ParseOptions.weekdayIndex, idx) == -1) return false;
                }
                // a weekday name leaves the day of month at 0
                state.day = count <= 2 ? idx : 0;
                return true;
            }
            case 'M': {
                int idx2;
                int count = pattern.count();
                if (count <= 2) {
                    idx2 = parseCount(input, count);
                    if (idx2 == -1) {
                        if (!ParseCursor.ParseOptions.retryOnMiss) return false;
                        idx2 = parseCount(input, count);
                        if (idx2 == -1) return false;
                    }
                } else {
                    int bestLen2 = 0;
                    if (count == 3) {
                        idx2 = -1;
                        if (input.hasNext()) {
                            // Month 13 is tried only when the locale gives it a non-empty name.
                            // Otherwise only 1..12 are tried.
                            int maxMonth = formats.getMonthName(13).length() != 0 ? 13 : 12;
                            for (int mi = 1; mi <= maxMonth; mi++) {
                                int len2 = input.matchLongest(formats.getShortMonthName(mi), false);
                                if (len2 != -1 && len2 > bestLen2) {
                                    bestLen2 = len2;
                                    idx2 = mi;
                                }
                            }
                        }
                        if (idx2 > 0) input.pos = bestLen2 - 1 + input.pos;
                        if (idx2 == -1) return false;
                    } else {
                        idx2 = -1;
                        if (input.hasNext()) {
                            int maxMonth2 = formats.getMonthName(13).length() != 0 ? 13 : 12;
                            bestLen2 = 0;
                            for (int mi2 = 1; mi2 <= maxMonth2; mi2++) {
                                int nameLen2 = formats.getMonthName(mi2).length();
                                if (nameLen2 > bestLen2) {
                                    bestLen2 = nameLen2;
                                    idx2 = mi2;
                                }
                            }
                        }
                        if (idx2 > 0) input.pos = bestLen2 - 1 + input.pos;
                        if (idx2 == -1) return false;
                    }
                    // 0x400 records that the month came from a name rather than digits.
                    state.flags |= 0x400;
                }
                if (defaultIfUnset(state.month, idx2) == -1) return false;
                state.month = idx2;
                return true;
            }
            case 'F':
            case 'f': {
                int count = pattern.count();
                double val = -1.0;
                // More than seven fraction digits always fail. Exactly count digits are required:
                // "ff" on "25" gives 25 / 10^2 = 0.25, while a shorter run yields -1.
                if (count <= 7) {
                    if (input.isDigit()) {
                        int i = count;
                        val = input.readDigit();
                        int fi = 1;
                        while (fi < i) {
                            if (input.isDigit()) {
                                val = val * 10.0 + input.readDigit();
                                fi++;
                            } else {
                                // On a non-digit the cursor steps back and the loop ends early.
                                input.pos--;
                                i = fi;
                            }
                        }
                        if (fi == count) {
                            val /= Math.pow(10.0, fi);
                        } else {
                            val = -1.0;
                        }
                    } else {
                        input.pos--;
                    }
                    // Only 'f' fails on a missing fraction. 'F' records -1.
                    if (val == -1.0 && pc == 'f') return false;
                    // A negative fraction means none was read yet. A later fraction field must
                    // agree with the first.
                    if (state.fraction < 0.0) {
                        state.fraction = val;
                    } else if (val != state.fraction) {
                        return false;
                    }
                    state.fraction = val;
                    return true;
                }
                return false;
            }
            case 'm':
                // One 'm' reads one digit, and two or more read two.
                idx = parseCount(input, pattern.count() < 2 ? 1 : 2);
                if (idx == -1) return false;
                if (defaultIfUnset(state.minute, idx) == -1) return false;
                state.minute = idx;
                return true;
            case 's':
                idx = parseCount(input, pattern.count() < 2 ? 1 : 2);
                if (idx == -1) return false;
                if (defaultIfUnset(state.second, idx) == -1) return false;
                state.second = idx;
                return true;
            case 'y': {
                int count = pattern.count();
                // With the calendar flag, one to four digits are read whatever the pattern count.
                if (formats.hasCalendarFlag()) {
                    idx = parseDigits(input, 1, 4);
                } else {
                    // Two or fewer 'y' set the static twoDigitYear flag before the digits are
                    // read.
                    if (count <= 2) ParseCursor.ParseOptions.twoDigitYear = true;
                    idx = parseCount(input, count);
                }
                if (idx == -1 && ParseCursor.ParseOptions.retryOnMiss) idx = parseCount(input, count);
                if (idx == -1) return false;
                if (defaultIfUnset(state.year, idx) == -1) return false;
                state.year = idx;
                return true;
            }
            case 'g': {
                idx = -1;
                pattern.count();
                if (input.hasNext()) {
                    String[] eras = formats.symbols.getEras();
                    if (eras != null) {
                        // For each era, the abbreviation is tried first and then the full name.
                        // The first era that matches wins.
                        for (int ei = 0; ei < eras.length; ei++) {
                            String abbr = formats.getEra(ei);
                            if (!input.matchText(abbr)) {
                                abbr = LocaleDateFormats.getEraName(ei);
                                if (!input.matchText(abbr)) continue;
                            }
                            idx = ei;
                            input.pos = abbr.length() - 1 + input.pos;
                            break;
                        }
                    }
                }
                // Era is stored even when no era matched, as -1.
                state.era = idx;
                return idx != -1;
            }
            case 'z': {
                TimeOffset zoneOffset = parseUtcOffset(input, pattern.count());
                if (zoneOffset == null) return false;
                if ((state.flags & 0x100) != 0 && zoneOffset != state.offset) return false;
                state.offset = zoneOffset;
                state.flags |= 0x100;
                return true;
            }
            case 'K':
                if (!input.matchChar('Z')) {
                    // Without a sign or 'Z' the field is optional and succeeds without consuming
                    // anything.
                    if (!(input.matchChar('+') || input.matchChar('-'))) return true;
                    // The cursor steps back so parseUtcOffset sees the sign.
                    input.pos--;
                    TimeOffset off = parseUtcOffset(input, 3);
                    if (off == null) return false;
                    if ((state.flags & 0x100) != 0 && off != state.offset) return false;
                    state.offset = off;
                    state.flags |= 0x100;
                    return true;
                }
                if ((state.flags & 0x100) != 0 && state.offset != TimeOffset.ZERO) return false;
                state.flags |= 0x100;
                state.offset = new TimeOffset(0L);
                state.flags |= 0x200;
                return true;
            case 'h':
                // The static usesHour12 is set before parsing, so it stays set even if the hour
                // fails.
                ParseCursor.ParseOptions.usesHour12 = true;
                idx = parseCount(input, pattern.count() < 2 ? 1 : 2);
                if (idx == -1) return false;
                if (defaultIfUnset(state.hour, idx) == -1) return false;
                // 'h' and 'H' leave the switch here so the hour is stored below.
                break;
            case 'H':
                idx = parseCount(input, pattern.count() < 2 ? 1 : 2);
                if (idx == -1) return false;
                if (defaultIfUnset(state.hour, idx) == -1) return false;
                break;
            case 't':
                if (pattern.count() == 1) {
                    idx = -1;
                    if (input.hasNext()) {
                        if (input.nextChar() == formats.amMarker.charAt(0)) {
                            idx = 0;
                        } else if (input.nextChar() == formats.pmMarker.charAt(0)) {
                            idx = 1;
                        }
                    }
                    if (idx == -1) return false;
                } else {
                    // An empty marker becomes the default, so input without a marker still
                    // succeeds. If both are empty the index is 1.
                    idx = formats.amMarker.length() == 0 ? 0 : -1;
                    if (formats.pmMarker.length() == 0) idx = 1;
                    if (input.hasNext()) {
                        String amm = formats.amMarker;
                        if (amm.length() > 0 && input.matchText(amm)) {
                            input.pos = amm.length() - 1 + input.pos;
                            idx = 0;
                        } else {
                            String pmm = formats.pmMarker;
                            if (pmm.length() > 0 && input.matchText(pmm)) {
                                input.pos = pmm.length() - 1 + input.pos;
                                idx = 1;
                            } else {
                                input.pos--;
                            }
                        }
                    }
                    if (idx == -1) return false;
                }
                // amPmIndex is static. The first marker fixes it and later ones must match it.
                if (ParseCursor.ParseOptions.amPmIndex == -1) {
                    ParseCursor.ParseOptions.amPmIndex = idx;
                    return true;
                }
                return ParseCursor.ParseOptions.amPmIndex == idx;
            case 'Z':
                // A UTC field conflicts with any earlier non-zero offset.
                if ((state.flags & 0x100) != 0 && state.offset != TimeOffset.ZERO) return false;
                state.flags |= 0x100;
                state.offset = new TimeOffset(0L);
                state.flags |= 0x200;
                input.pos++;
                if (!(matchKeyword(input, "GMT") || matchKeyword(input, "Z"))) return false;
                input.pos--;
                return true;
            case ':':
                if (!input.matchChar(LocaleDateFormats.timeSeparator.charAt(0))) return false;
                return true;
            case '/':
                if (!input.matchChar(LocaleDateFormats.dateSeparator.charAt(0))) return false;
                return true;
            case '.':
                // A missing '.' is allowed when the pattern goes on with 'F'. Its whole run is
                // consumed, so the optional fraction is skipped.
                if (!input.matchChar(pc)) {
                    if (pattern.hasNext() && pattern.matchChar('F')) {
                        pattern.count();
                        return true;
                    }
                    return false;
                }
                return true;
            case '\\':
                return pattern.hasNext() && input.matchChar((char) pattern.nextChar());
            case '"':
            case '\'': {
                StringBuilder sb = new StringBuilder();
                String text = pattern.text;
                int start = pattern.pos;
                int end = start + 1;
                char quote = text.charAt(start);
                // length of the quoted literal including both quotes, or -1 if it is not closed
                int escLen = -1;
                while (end < text.length()) {
                    char ch = text.charAt(end++);
                    if (ch == quote) {
                        escLen = end - start;
                        break;
                    }
                    if (ch == '\\') {
                        // a backslash takes the next character literally; a trailing one fails
                        if (end >= text.length()) break;
                        sb.append(text.charAt(end++));
                    } else {
                        sb.append(ch);
                    }
                }
                if (escLen == -1) return false;
                // This leaves the pattern on the closing quote. For 'ab' starting at position 3,
                // escLen is 4 and pos becomes 6.
                pattern.pos += escLen - 1;
                String escaped = sb.toString();
                for (int cp = 0; cp < escaped.length(); cp++) {
                    // With skipSpaces, a space inside the literal skips input whitespace instead
                    // of matching exactly one space.
                    if (escaped.charAt(cp) == ' ' && ParseCursor.ParseOptions.skipSpaces) {
                        input.skipSpace();
                    } else if (!input.matchChar(escaped.charAt(cp))) {
                        return false;
                    }
                }
                // A quoted "GMT" or "Z" fixes a zero offset only in 0x800 mode with the matching
                // 0x2000 or 0x4000 flag.
                if ((state.flags & 0x800) != 0
                        && (((state.flags & 0x2000) != 0 && "GMT".equals(escaped))
                                || ((state.flags & 0x4000) != 0 && "Z".equals(escaped)))) {
                    state.flags = state.flags | 0x100;
                    state.offset = TimeOffset.ZERO;
                }
                return true;
            }
            case ' ':
                if (!ParseCursor.ParseOptions.skipSpaces && !input.matchChar(pc)) {
                    if (ParseCursor.ParseOptions.tryNested && pattern.hasNext()
                            && !parseField(input, pattern, options, formats, state)) {
                        return false;
                    }
                    return false;
                }
                return true;
            default:
                // The zero offset and 0x100 are set before the input is checked, so they stay set
                // even when this returns false. Only the input's 'G' is compared.
                if (pattern.matchText("GMT")) {
                    pattern.pos += "GMT".length() - 1;
                    state.flags |= 0x100;
                    state.offset = TimeOffset.ZERO;
                    if (input.matchChar("GMT".charAt(0))) return true;
                    return false;
                }
                if (input.matchChar(pc)) return true;
                return false;
        }
        state.hour = idx;
        return true;
    }

    /**
     * Finds the first three y/M/d fields outside quotes in shortTimePattern, or in fullDatePattern
     * for the ka-GE locale. It returns 0 for y-M-d, 1 for M-d-y, 2 for d-M-y, 3 for y-d-M and -1
     * for any other order.
     */
    public static int detectFieldOrder(LocaleDateFormats formats) {
        String pat = formats.shortTimePattern;
        if ("ka".equals(formats.locale.getLanguage()) && "GE".equals(formats.locale.getCountry())) {
            pat = formats.fullDatePattern;
        }
        int yearPos = -1;
        int monthPos = -1;
        int dayPos = -1;
        boolean quoted = false;
        int fieldCount = 0;
        for (int cp = 0; cp < pat.length() && fieldCount < 3; cp++) {
            char cc = pat.charAt(cp);
            // Both quote kinds toggle the same flag, and the quote character itself is never
            // counted.
            if (cc == '\'' || cc == '\"') quoted = !quoted;
            if (quoted) continue;
            if (cc != 'y') {
                if (cc != 'M') {
                    if (cc != 'd') continue;
                    int len = 1;
                    while (cp + 1 < pat.length() && pat.charAt(cp + 1) == 'd') {
                        len++;
                        cp++;
                    }
                    // Runs of three or more 'd' do not count as a field.
                    if (len > 2) continue;
                    dayPos = fieldCount;
                } else {
                    monthPos = fieldCount;
                    while (cp + 1 < pat.length() && pat.charAt(cp + 1) == 'M') {
                        cp++;
                    }
                }
            } else {
                yearPos = fieldCount;
                while (cp + 1 < pat.length() && pat.charAt(cp + 1) == 'y') {
                    cp++;
                }
            }
            fieldCount++;
        }
        if (yearPos == 0 && monthPos == 1 && dayPos == 2) return 0;
        if (monthPos == 0 && dayPos == 1 && yearPos == 2) return 1;
        if (dayPos == 0 && monthPos == 1 && yearPos == 2) return 2;
        if (yearPos == 0 && dayPos == 1 && monthPos == 2) return 3;
        return -1;
    }

}
