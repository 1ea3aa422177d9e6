/*
 * Supplies Dutch words and spelling rules to NumberFormatter, which calls these hooks to spell
 * numbers. Units come before tens and are joined to them inside a single word, hundreds are
 * written as a unit word followed by "honderd", and larger groups take their word from the scale
 * list.
 */
package app.core;

import app.util.Helpers;

public final class DutchNumberWords extends NumberFormatter {
  /**
   * Nineteen cardinal words in numeric order, with index 0 holding "één".
   */
  public static String[] UNIT_WORDS = {"één", "twee", "drie", "vier", "vijf", "zes", "zeven",
      "acht", "negen", "tien", "elf", "twaalf", "dertien", "veertien", "vijftien", "zestien",
      "zeventien", "achttien", "negentien"};

  public static String[] ORDINAL_WORDS = {"eerste", "tweede", "derde", "vierde", "vijfde", "zesde",
      "zevende", "achtste", "negende", "tiende", "elfde", "twaalfde", "dertiende", "veertiende",
      "vijftiende", "zestiende", "zeventiende", "achttiende", "negentiende"};

  /**
   * Eight words beginning with "twintig"; getOrdinalTensWords returns this same array, so ordinals
   * use the cardinal tens words and gain "ste" in appendTensAndUnits.
   */
  public static String[] TENS_WORDS =
      {"twintig", "dertig", "veertig", "vijftig", "zestig", "zeventig", "tachtig", "negentig"};

  /**
   * getScaleWord reads index scale-1, so scale 1 gives "duizend" and scale 3 gives "miljard";
   * scale 0 or any scale above 3 throws ArrayIndexOutOfBoundsException.
   */
  public static String[] SCALE_WORDS = {"duizend", "miljoen", "miljard"};

  @Override
  public final boolean unitsBeforeTens() {
    return true;
  }

  @Override
  public final String getAndWord() {
    return "";
  }

  @Override
  public final String[] getUnitWords() {
    return UNIT_WORDS;
  }

  @Override
  public final String[] getOrdinalTensWords() {
    return TENS_WORDS;
  }

  @Override
  public final String[] getTensWords() {
    return TENS_WORDS;
  }

  @Override
  public final String[] getOrdinalUnitWords() {
    return ORDINAL_WORDS;
  }

  @Override
  public final String getWithWord() {
    return "en";
  }

  @Override
  public final boolean hasGender() {
    return true;
  }

  @Override
  public final String getSeparator() {
    return " ";
  }

  @Override
  public final String getOrdinalSuffix() {
    return "ste";
  }

  @Override
  public final void appendUnits(StringBuilder b, int units, int next, boolean cardinal,
      boolean first, boolean last, boolean grouped, IntList digits, int position) {
    String str;
    str = getUnitWord(units, cardinal);
    // The empty separator attaches the unit word directly, without a preceding space.
    NumberFormatter.appendWord(b, str, false, "");
  }

  @Override
  public final String getScaleWord(int scale, boolean cardinal, int position, IntList digits) {
    return SCALE_WORDS[scale - 1];
  }

  @Override
  public final void appendTens(StringBuilder b, int tens, int next, boolean cardinal,
      boolean first, boolean last, boolean grouped, IntList digits, int position) {
    String str = getTensWord(tens, cardinal);
    NumberFormatter.appendWord(b, str, false, getSeparator());
  }

  @Override
  public final String zeroWord(boolean neuter) {
    return "nul";
  }

  @Override
  public final void appendHundreds(StringBuilder b, int hundreds, boolean cardinal, boolean first,
      boolean last, boolean grouped, boolean standalone, IntList digits, int position) {
    String str;
    // The count of hundreds always uses the cardinal word, even for ordinals, and "honderd" is
    // appended after it as a separate word.
    str = getUnitWord(hundreds, true);
    NumberFormatter.appendWord(b, str, false, getSeparator());
    str = "honderd";
    NumberFormatter.appendWord(b, str, false, getSeparator());
  }

  @Override
  public final void appendTensAndUnits(StringBuilder b, int tens, int units, int next,
      boolean cardinal, boolean first, boolean last, boolean grouped, IntList digits,
      int position) {
    String str;
    str = getUnitWord(units, true);
    // Builds a single word: unit word, then "ën" when it ends in 'e' and "en" otherwise, then the
    // tens word, then "ste" for ordinals. For example, "twee" with "twintig" gives
    // "tweeëntwintig", and "vier" gives "vierentwintig".
    NumberFormatter.appendWord(b,
        Helpers.newBuilder(str).append(str.charAt(str.length() - 1) == 'e' ? "ën" : "en")
            .append(getTensWord(tens, cardinal)).append(cardinal ? "" : "ste").toString(),
        false, "");
  }

  @Override
  public final boolean needsJoiner(boolean joiner, int number, IntList digits, int position) {
    // 1–19 and 100–119 never get a joiner.
    if ((number > 0 && number <= 19) || (number >= 100 && number <= 119)) return false;
    if (number >= 200) {
      // Checks the second decimal digit: 205 and 312 give false, while 250 keeps the joiner value
      // passed in.
      char secondDigit = FormatUtils.formatPlainInt(number).charAt(0 + 1);
      if (secondDigit == '0' || secondDigit == '1') return false;
    }
    return joiner;
  }
}
