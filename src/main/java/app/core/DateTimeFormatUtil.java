/*
 * Turns a CalendarSource into text, using either one-letter standard formats or custom patterns.
 * format2 replaces an empty format with a default and expands one-letter formats through
 * getFormatPattern with a chosen LocaleDateFormats. It then hands the resulting pattern to
 * formatPattern and turns any Exception into the text "DateTime error". formatPattern walks the
 * pattern token by token, measuring each run of a letter with countRepeats. It writes numbers
 * through appendZeroPadded, formatPadded or appendLocalizedInt. DecimalFormat instances are kept
 * per thread in threadFormats, so concurrent calls each use their own formatter array.
 */
package app.core;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Formats calendar values with standard and custom date/time format strings.
 */
public final class DateTimeFormatUtil
{
  public static final TimeOffset NULL_OFFSET = null;

  /**
   * Ten million ticks make one second, so one tick is 100 nanoseconds; formatPattern reads
   * CalendarSource.TICKS_PER_SECOND rather than this field.
   */
  public static long TICKS_PER_SECOND = 10000000;
  
  /// <summary>
  /// Per-thread number formats, indexed by the number of integer digits.
  /// </summary>
  public static final ThreadLocal<DecimalFormat[]> threadFormats = new ThreadLocal<DecimalFormat[]>()
  {
    @Override
    public final DecimalFormat[] initialValue()
    {
      // Slot i pins both the minimum and maximum integer digits to i, so values are zero-padded to
      // i digits and higher-order digits are dropped: slot 4 turns 987 into "0987" and 12345 into
      // "2345". Indexes run 0 to 7, so callers may ask for at most 7 digits.
      DecimalFormat[] formats = new DecimalFormat[8];
      
      for(int i = 0; i < 8; i++)
      {
        Locale locale = Locale.US;
        // Each slot gets its own clone, so setting the digit counts on one slot leaves the other
        // slots unchanged.
        formats[i] = (DecimalFormat)NumberFormats.provider.forLocale(locale).clone();
        formats[i].setMaximumIntegerDigits(i);
        formats[i].setMinimumIntegerDigits(i);
        // No decimal point and no grouping, so a fraction prints as bare digits, such as 1234567
        // rather than 1,234,567.
        formats[i].setDecimalSeparatorAlwaysShown(false);
        formats[i].setGroupingUsed(false);
      }
      
      return formats;
    }
  };

  /// <summary>
  /// Appends the decimal digits of the value, padded with leading zeros up to the
  /// given number of digits (at most two).
  /// </summary>
  public static void appendZeroPadded(StringBuilder sb, int value, int digits)
  {
    // The padding width is capped at two, so a run like "hhh" pads the same as "hh"; longer values
    // are not cut, e.g. 123 with width 2 stays "123".
    if(digits > 2) digits = 2;

    int pos = 16;
    char[] buffer = new char[16];

    // Digits are written right to left into the buffer; the do-while emits at least one digit, so
    // 0 becomes "0".
    do
    {
      pos--;
      buffer[pos] = (char)(value % 10 + '0');
      value /= 10;
    }
    while(value != 0 && pos > 0);

    int length;
    // Zeros are added in front until the width is reached, so 7 with width 2 gives "07".
    for(length = 16 - pos; length < digits && pos > 0; length++)
    {
      pos--;
      buffer[pos] = '0';
    }

    // Copies the filled tail of the buffer, from pos onward, in reading order.
    for(int k = 0; k < length; k++)
    {
      sb.append(buffer[pos + k]);
    }
  }

  /// <summary>
  /// Formats the value with the given number of integer digits.
  /// </summary>
  public static String formatPadded(int value, int digits)
  {
    // Uses this thread's format for that digit count, so the result has exactly that many integer
    // digits, zero-padded or with high digits dropped; a count above 7 throws
    // ArrayIndexOutOfBoundsException.
    return threadFormats.get()[digits].format(value);
  }
  
  /// <summary>
  /// Expands a single-character standard format into its pattern.
  /// </summary>
  public static String getFormatPattern(String format, LocaleDateFormats dtfi)
  {
    try
    {
      if(dtfi == null) dtfi = CultureProfile.getProvider();
      String realFormat;

      // Only the first character is read, so callers pass one-letter formats; an empty string
      // throws StringIndexOutOfBoundsException, which is rethrown the same way as an unknown
      // letter.
      switch(format.charAt(0))
      {
        case 'd':
          realFormat = dtfi.shortDatePattern;
          break;
    
        case 'D':
          realFormat = dtfi.longDatePattern;
          break;
    
        case 'f':
          realFormat = dtfi.longDatePattern + " " + dtfi.shortTimePattern;
          break;
    
        case 'F':
          realFormat = dtfi.fullDateTimePattern;
          break;
    
        case 'g':
          realFormat = dtfi.shortDatePattern + " " + dtfi.shortTimePattern;
          break;
    
        case 'G':
          realFormat = dtfi.shortDatePattern + " " + dtfi.longTimePattern;
          break;
    
        case 'm':
        case 'M':
          realFormat = dtfi.monthDayPattern;
          break;
    
        case 'o':
        case 'O':
          // A fixed pattern that ignores dtfi: seven fraction digits followed by the K round-trip
          // zone token.
          realFormat = "yyyy'-'MM'-'dd'T'HH':'mm':'ss.fffffffK";
          break;
    
        case 'r':
        case 'R':
          realFormat = dtfi.rfcDatePattern;
          break;
    
        case 's':
          realFormat = dtfi.sortableDatePattern;
          break;
    
        case 't':
          realFormat = dtfi.shortTimePattern;
          break;
    
        case 'T':
          realFormat = dtfi.longTimePattern;
          break;
    
        case 'u':
          realFormat = dtfi.universalDatePattern;
          break;
    
        case 'U':
          realFormat = dtfi.fullDateTimePattern;
          break;
    
        case 'y':
        case 'Y':
          realFormat = dtfi.yearMonthPattern;
          break;
    
        default:
          // The checked Exception escapes through sneakyThrow even though the method declares no
          // throws clause.
          throw new Exception("Format_InvalidString");
      }

      return realFormat;
    }

    catch(Throwable thrown)
    {
      // Any Throwable leaves with its type unchanged; sneakyThrow does not return normally, and
      // its return type only lets this line be written as a throw.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast to T is erased, so no runtime check happens and the Throwable is thrown as is; at
    // the call site T is inferred as RuntimeException, so the compiler asks for no throws clause.
    throw (T)thrown;
  }

  /**
   * Formats value with a one-letter standard format, a custom pattern, or a default when payload
   * is null or empty; any Exception, such as an unknown letter or an unclosed quote, yields
   * "DateTime error" instead of being thrown.
   */
  public static String format2(CalendarSource value, String payload, LocaleDateFormats dtfi)
  {
    try
    {
      String format = payload;

      if(format == null || format.length() == 0)
      {
  
        boolean persian = false;
  
        // Values within the first day (in ticks)
        if(value.getTicks() < CalendarSource.TICKS_PER_DAY)
        {
          // Only values earlier than one day whose calendar id is 3, 4, 6, 8, 13 or 23 switch the
          // default to "s" with getInvariantFormats(); every other value gets "G".
          int calid = dtfi.calendarData.getCalendarId();
  
          persian = (calid == 3) ||
            (calid == 4) ||
            (calid == 6) ||
            (calid == 8) ||
            (calid == 13) ||
            (calid == 23);
        }
  
        if(persian)
        {
          format = "s";
          dtfi = LocaleDateFormats.getInvariantFormats();
        }
  
        else format = "G";
      }

      // Formats of two or more characters skip expansion and go straight to formatPattern as
      // custom patterns.
      if(format.length() == 1)
      {
        // Formats used only to expand the standard pattern
        LocaleDateFormats patternDtfi;

        // patternDtfi expands the one-character standard format, and the resulting pattern is
        // rendered with it as well.
        switch(format.charAt(0))
        {

          // These letters are expanded and rendered with the invariant formats, so their output
          // does not depend on the dtfi passed in.
          case 'r':
          case 'R':
          case 'u':
            value.getKind();
            patternDtfi = LocaleDateFormats.invariant();
            break;

          case 's':
            patternDtfi = LocaleDateFormats.invariant();
            break;

          case 'U':
            LocaleDateFormats clonedDtfi;

            // When the calendar does not have exactly one era, a copy of dtfi gets the calendar
            // from CultureProfile.forType(1); dtfi's own calendarData field is not assigned.
            if(dtfi.calendarData.getEraCount() != 1)
            {
              // Calendars with several eras get a copy with another calendar
              clonedDtfi = (LocaleDateFormats)dtfi.copy();
              clonedDtfi.calendarData = CultureProfile.forType(1);
              patternDtfi = clonedDtfi;
            }

            else patternDtfi = dtfi;

            // For 'U' only, normalize() runs on value before formatting.
            value.normalize();
            break;

          case 'o':
            patternDtfi = LocaleDateFormats.invariant();
            break;

          case 'O':
            patternDtfi = LocaleDateFormats.invariant();
            break;

          default:
            patternDtfi = dtfi;
            break;
        }
  
        // Expansion and rendering both use patternDtfi; for example, 's' expands to the invariant
        // sortable pattern and then prints with invariant names.
        format = getFormatPattern(format, patternDtfi);
        dtfi = patternDtfi;
      }
      // No offset is passed, so 'z' and 'K' work from the value's kind and the local zone.
      return formatPattern(value, format, dtfi, null);
    }
  
    catch(Exception exc)
    {
      return "DateTime error";
    }
  }

  /**
   * Each case measures its run, appends text and sets tokenLen, and the loop then skips that many
   * characters. A non-null offset overrides the zone lookups for 'z' and 'K'.
   */
  public static String formatPattern(CalendarSource value,
    String format, LocaleDateFormats dtfi, TimeOffset offset) throws Exception
  {
    BaseCalendar cal = dtfi.calendarData;
    StringBuilder result = new StringBuilder();
    CalendarSource dateTime = value;
    boolean tokenHandled = false;

    int tokenLen;
    // Calendar id 8 routes day, month and year numbers through appendLocalizedInt and changes how
    // month names are looked up.
    boolean isForJapanEra = (cal.getCalendarId() == 8);
    // Stays true until a day, month or year token is written; 'z' checks it to pick which
    // instant's offset to use, so token order changes the output.
    boolean firstTokenHasNoDate = true;

    for (int i = 0; i < format.length();)
    {
      tokenHandled = false;
      switch(format.charAt(i))
      {
        case 'h':
          tokenLen = countRepeats(format, i, 'h');
          int hour = dateTime.getHour();
          // Maps 0..23 to 12-hour form: 0 and 12 become 12, 13 becomes 1.
          hour = ((hour % 12) == 0) ? 12 : (hour % 12);
          appendZeroPadded(result, hour, tokenLen);
          tokenHandled = true;
          break;

        case 'H':
          tokenLen = countRepeats(format, i, 'H');
          appendZeroPadded(result, dateTime.getHour(), tokenLen);
          tokenHandled = true;
          break;
        case 'm':
          tokenLen = countRepeats(format, i, 'm');
          appendZeroPadded(result, dateTime.getMinute(), tokenLen);
          tokenHandled = true;
          break;
        case 's':
          tokenLen = countRepeats(format, i, 's');
          appendZeroPadded(result, dateTime.getSecond(), tokenLen);
          tokenHandled = true;
          break;
        case 'f':
        case 'F':
          tokenLen = countRepeats(format, i, format.charAt(i));
          // At most seven digits, the tick resolution, are allowed; a longer run throws.
          if(tokenLen <= 7)
          {
            // The sub-second part in ticks, cut down to tokenLen digits: with 1234567 ticks and
            // "fff", dividing by 10^4 leaves 123.
            long fraction = (dateTime.getTicks() % CalendarSource.TICKS_PER_SECOND);
            fraction /= (long)Math.pow(10, 7 - tokenLen);

            if(format.charAt(i) == 'f')
            {
              // Zero-pads to tokenLen digits, so 45678 ticks with "fff" become 4 and print as
              // "004".
              result.append(threadFormats.get()[tokenLen].format(fraction));
            }

            else
            {
              // 'F' strips trailing zeros: 1200000 ticks with "FFF" give 120, then 12, printed as
              // "12".
              int effectiveDigits = tokenLen;
              while(effectiveDigits > 0)
              {
                if(fraction % 10 == 0)
                {
                  fraction /= 10;
                  effectiveDigits--;
                }

                else
                  break;
              }

              if(effectiveDigits > 0)
              {
                // f means always show the digit.  F means show if digit is non-zero.
                result.append(threadFormats.get()[effectiveDigits].format(fraction));
              }

              else
              {
                // With an all-zero fraction nothing is printed, and a '.' written just before it
                // is removed, so "ss.FFF" yields "05" rather than "05.".
                if(result.length() > 0 && result.charAt(result.length() - 1) == '.')
                {
                  result.deleteCharAt(result.length() - 1);
                }
              }
            }
            tokenHandled = true;
          }
  
          else throw new Exception("Format_InvalidString");
          break;
        case 'd':
          tokenLen = countRepeats(format, i, 'd');
          // One or two d letters print the day number; three give the short weekday name and four
          // or more the full name.
          if(tokenLen <= 2)
          {
            int day = cal.getDayOfMonth(dateTime);

            if(isForJapanEra)
            {
              appendLocalizedInt(result, day);
            }
  
            else
            {
              appendZeroPadded(result, day, tokenLen);
            }
  
            firstTokenHasNoDate = false;
          }
  
          else
          {
            int dayOfWeek = cal.getDayOfWeek(dateTime);
            String text = tokenLen == 3 ? dtfi.getShortWeekday(dayOfWeek) : dtfi.getWeekday(dayOfWeek);
            result.append(text);
            firstTokenHasNoDate = false;
          }
          tokenHandled = true;
          break;
        case 'M':
          tokenLen = countRepeats(format, i, 'M');
          int month = cal.getMonth(dateTime);
  
          // One or two M letters print the month number, padded to the run length.
          if(tokenLen <= 2)
          {
            if(isForJapanEra)
            {
              appendLocalizedInt(result, month);
            }
  
            else
            {
              appendZeroPadded(result, month, tokenLen);
            }
  
            firstTokenHasNoDate = false;
          }
  
          else
          {
            String monthText = null;
            // For calendar id 8 in a leap year the full month name is used, even for "MMM".
            if(isForJapanEra && cal.isLeapYear(cal.getYear(dateTime), 0))
            {
              monthText = dtfi.getMonthName(month);
            }
  
            else
            {
              if(isForJapanEra)
              {
                // For id 8 outside a leap year, months from 7 on shift up by one before lookup, so
                // month 7 reads name 8.
                if(month >= 7) month++;
                monthText = tokenLen == 3 ? dtfi.getShortMonthName(month) : dtfi.getMonthName(month);
              }
              else
              {
                // Whatever bit 1 of getFlags() holds, four or more letters give the full name and
                // exactly three give the short name.
                if(((dtfi.getFlags() & 1) != 0) && (tokenLen >= 4))
                {
                  monthText = dtfi.getMonthName(month);
                }

                else if(tokenLen == 3)
                {
                  monthText = dtfi.getShortMonthName(month);
                }

                else
                {
                  monthText = dtfi.getMonthName(month);
                }
              }
            }
  
            result.append(monthText);
            firstTokenHasNoDate = false;
          }
  
          tokenHandled = true;
          break;
        case 'y':
          int year = cal.getYear(dateTime);
          tokenLen = countRepeats(format, i, 'y');

          // With the calendar flag set, the whole year is printed, padded to at most two digits,
          // so year 5 with "yyyy" gives "05".
          if((dtfi.hasCalendarFlag()))
          {
            appendZeroPadded(result, year, tokenLen <= 2 ? tokenLen : 2);
          }
  
          else
          {
            if(isForJapanEra)
            {
              appendLocalizedInt(result, year);
            }
  
            else
            {
              // One or two y letters keep the last two digits: 2005 gives "5" for "y" and "05" for
              // "yy".
              if(tokenLen <= 2)
              {
                appendZeroPadded(result, year % 100, tokenLen);
              }
  
              else
              {
                // Three or more letters give exactly four digits: 987 becomes "0987".
                result.append(formatPadded(year, 4));
              }
            }
          }
          firstTokenHasNoDate = false;
          tokenHandled = true;
          break;
        case 'g':
          // A whole run of g letters yields a single era name.
          tokenLen = countRepeats(format, i, 'g');
          String era = dtfi.getEra(cal.getEra(dateTime));
          result.append(era);
          tokenHandled = true;
          break;
        case 't':
          tokenLen = countRepeats(format, i, 't');
  
          // A single t writes only the first character of the AM or PM designator, or nothing when
          // it is empty; longer runs write the whole designator.
          if(tokenLen == 1)
          {
            String designators;
  
            // Hours 0 to 11 count as AM.
            if(dateTime.getHour() < 12)
            {
              designators = dtfi.amDesignator;
            }
  
            else
            {
              designators = dtfi.pmDesignator;
            }
  
            if(designators.length() > 0)
            {
              result.append(designators.charAt(0));
            }
          }
  
          else
          {
            result.append((dateTime.getHour() < 12) ? dtfi.amDesignator : dtfi.pmDesignator);
          }
          tokenHandled = true;
          break;
        case 'z':
          tokenLen = countRepeats(format, i, 'z');
          tokenHandled = false;
          TimeOffset zoneOffset = offset;
          // Without a given offset, a value earlier than one day with no date token written yet
          // uses the local offset of the current instant; otherwise kind 1 uses zero and other
          // kinds use the local offset at the value's instant.
          if(zoneOffset == null)
          {
            if(firstTokenHasNoDate && value.getTicks() < CalendarSource.TICKS_PER_DAY)
            {
              long utcTicks = CalendarSource.now().toDate().getTime();
              zoneOffset = new TimeOffset(ZoneResolver.current().getOffset(utcTicks));
            }

            else
            {
              if(dateTime.getKind() == 1L)
              {
                new CalendarSource(dateTime.getTicks(), 2);
                zoneOffset = TimeOffset.ZERO;
              }

              else
              {
                zoneOffset = new TimeOffset(ZoneResolver.current().getOffset(value.toDate().getTime()));
              }
            }
          }

          // A negative hour or minute part writes '-' and continues with the negated offset, so
          // -5:30 with "zzz" prints "-05:30".
          if(zoneOffset.getHours() < 0 || zoneOffset.getMinutes() < 0)
          {
            result.append('-');
            zoneOffset = zoneOffset.negate();
          }

          else
          {
            result.append('+');
          }

          // "z" prints hours through the one-digit format, "zz" with two digits, and "zzz" or
          // longer adds ':' and two-digit minutes.
          if(tokenLen <= 1)
          {
            result.append(formatPadded(zoneOffset.getHours(), 1));
          }

          else
          {
            result.append(formatPadded(zoneOffset.getHours(), 2));
            if(tokenLen >= 3)
            {
              result.append(':').append(formatPadded(zoneOffset.getMinutes(), 2));
            }
          }
          tokenHandled = true;
          break;
        case 'K':
          // Round-trip zone: the given offset, "Z" for UTC or the local offset
          tokenLen = 1;
          // Each K is its own token, so "KK" writes the zone twice.
          tokenHandled = true;
          TimeOffset roundtripOffset = null;

          // A given offset is always used. Otherwise kind 1 writes "Z", kind 2 the local offset,
          // and any other kind nothing.
          if(offset != null)
          {
            roundtripOffset = offset;
          }

          else
          {
            int kind = (int)dateTime.getKind();
            if(kind == 1)
            {
              result.append("Z");
            }

            else if(kind == 2)
            {
              roundtripOffset = new TimeOffset(ZoneResolver.current().getOffset(dateTime.toDate().getTime()));
            }
          }

          if(roundtripOffset != null)
          {
            if(roundtripOffset.getHours() < 0 || roundtripOffset.getMinutes() < 0)
            {
              result.append('-');
              roundtripOffset = roundtripOffset.negate();
            }

            else
            {
              result.append('+');
            }

            // The offset is written as sign, two-digit hours, colon and two-digit minutes, e.g.
            // "+02:00".
            result.append(formatPadded(roundtripOffset.getHours(), 2));
            result.append(":");
            result.append(formatPadded(roundtripOffset.getMinutes(), 2));
          }
          break;
        case '"':
        case '\'':
          StringBuilder quotedString = new StringBuilder();
          boolean foundQuote = false;
  
          // The literal ends at the next quote of the same kind; the other quote kind inside is
          // plain text, and a backslash copies the following character, so 'It\'s' prints It's.
          char quoteChar = format.charAt(i);
          int quotePos = i + 1;
          int tempTokenLen = format.length();
          // Search for the terminating quote.
          while(quotePos < tempTokenLen)
          {
            char ch = format.charAt(quotePos++);
            if(ch == quoteChar)
            {
              foundQuote = true;
              break;
            }

            else if(ch == '\\')
            {
              // The escape character.
              if(quotePos < tempTokenLen)
              {
                quotedString.append(format.charAt(quotePos++));
              }

              else
              {
                // This means the '\' is at the very end of the formatting string.
                throw new Exception("Format_InvalidString");
              }
            }

            else
            {
              quotedString.append(ch);
            }
          }
  
          if(!foundQuote)
          {
            throw new Exception("Format_BadQuote=" + quoteChar);
          }

          // Spans both quotes and everything between them, so the loop resumes after the closing
          // quote.
          tokenLen = quotePos - i;

          result.append(quotedString);

          tokenHandled = true;
          break;
        case '\\':
          if(i < format.length() - 1)
          {
            // The pre-increment plus tokenLen 1 moves i past both the backslash and the escaped
            // character.
            result.append(format.charAt(++i));
          }

          else
          {
            // This means that '\' is at the end of the formatting string.
            throw new Exception("Format_InvalidString");
          }

          tokenLen = 1;
          tokenHandled = true;
          break;
        case '/':
          // Separators come from static fields of LocaleDateFormats, not from dtfi.
          result.append(LocaleDateFormats.dateSeparator);
          tokenHandled = true;
          tokenLen = 1;
          break;
        case ':':
          result.append(LocaleDateFormats.timeSeparator);
          tokenHandled = true;
          tokenLen = 1;
          break;
        case '%':
          // Optional format character.
          // For example, format string "%d" will print day of month
          // without leading zero.  Most users of "%" will types it at
          // the start of the string.  Just to be careful, we will make
          // sure that we don't accept "%%d" as a legal format string.
          tokenLen = 2;
          tokenHandled = true;

          // -1 marks a '%' at the end of the format.
          int nextChar = i >= format.length() - 1 ? -1 : format.charAt(i + 1);
  
          if(nextChar < 0 || nextChar == '%')
            throw new Exception("Format_InvalidString");
  
          // Formats the next character as a one-letter custom pattern by recursion; the nested
          // call starts with its own firstTokenHasNoDate set to true.
          result.append(formatPattern(value, String.valueOf((char)nextChar), dtfi, offset));
  
          break;

        default:
          tokenLen = 1;
          break;
      }

      // Characters without a case of their own are copied as literal text, one at a time.
      if(!tokenHandled)
      {
        result.append(format.charAt(i));
        tokenLen = 1;
      }

      i += tokenLen;
    }

    return result.toString();
  }
  
  public static int countRepeats(String format, int index, char rep)
  {
    // Assumes the character at index is rep and counts it plus the run that follows, so the result
    // is at least 1; "hhmm" at index 0 with 'h' gives 2.
    int i = index + 1;
    int count = 1;

    while(i < format.length() && (format.charAt(i) == rep))
    {
      count++;
      i++;
    }

    return (count);
  }

  public static void appendLocalizedInt(StringBuilder sb, int value)
  {
    // Appends without padding; formatPattern uses it for day, month and year under calendar id 8.
    sb.append(DigitText.toText(value));
  }
}
