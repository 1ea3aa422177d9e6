/*
 * Supplies the word tables and joining rules that the NumberFormatter base uses to spell numbers
 * in English. The units, tens and scale arrays are read by index, and the small overrides pick the
 * separators, the ordinal "th" ending and how hundreds are written.
 */
package app.core;

/**
 * English number words, for every language that has none of its own: "one hundred twenty-three",
 * "one hundred twenty-third".
 */
public final class DefaultNumberWords extends NumberFormatter {
    /**
     * Index 0 holds "one", so a value n from 1 to 19 sits at n - 1; zero comes from zeroWord
     * instead.
     */
    public static String[] UNITS = {"one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten",
            "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen"};
    public static String[] ORDINAL_UNITS = {"first", "second", "third", "fourth", "fifth", "sixth", "seventh", "eighth",
            "ninth", "tenth", "eleventh", "twelfth", "thirteenth", "fourteenth", "fifteenth", "sixteenth", "seventeenth",
            "eighteenth", "nineteenth"};
    /**
     * Index 0 is "twenty"; ten and the teens come from UNITS, so these cover only 20 to 90.
     */
    public static String[] TENS = {"twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety"};
    public static String[] ORDINAL_TENS = {"twentieth", "thirtieth", "fortieth", "fiftieth", "sixtieth", "seventieth",
            "eightieth", "ninetieth"};
    /**
     * Only three scales exist.
     */
    public static String[] SCALES = {"thousand", "million", "billion"};

    @Override
    public String zeroWord(boolean cardinal) {
        return cardinal ? "zero" : "zeroth";
    }

    @Override
    public String[] getTensWords() {
        return TENS;
    }

    @Override
    public String[] getOrdinalTensWords() {
        return ORDINAL_TENS;
    }

    @Override
    public String[] getUnitWords() {
        return UNITS;
    }

    @Override
    public String[] getOrdinalUnitWords() {
        return ORDINAL_UNITS;
    }

    /**
     * index is 1-based: 1 gives "thousand" and 3 gives "billion". An index of 0 or above 3 throws
     * ArrayIndexOutOfBoundsException. The cardinal, group and groups arguments are ignored,
     * because English scale words never change form.
     */
    @Override
    public String getScaleWord(int index, boolean cardinal, int group, IntList groups) {
        return SCALES[index - 1];
    }

    @Override
    public String getWithWord() {
        return "and";
    }

    @Override
    public String getOrdinalSuffix() {
        return "th";
    }

    /**
     * English number words have no masculine or feminine forms.
     */
    @Override
    public boolean hasGender() {
        return false;
    }

    /**
     * English writes "one thousand", not "thousand".
     */
    @Override
    public boolean spellsLeadingOne() {
        return true;
    }

    /**
     * A hyphen rather than a word, matching hyphenated forms such as "twenty-three".
     */
    @Override
    public String getAndWord() {
        return "-";
    }

    /**
     * The hundreds digit is always written with its cardinal unit word, followed by "hundred". For
     * example, ordinal 300 with nothing after gives "three hundredth", while ordinal 305 gives
     * "three hundred" and leaves "fifth" to the rest. The other flags are unused here.
     */
    @Override
    public void appendHundreds(StringBuilder sb, int hundreds, boolean cardinal, boolean hasRest, boolean hasHigher,
                               boolean isScaleGroup, boolean alternateForm, IntList groups, int index) {
        appendWord(sb, getUnitWord(hundreds, true), true, getSeparator());
        // an ordinal with nothing after the hundreds ends in "hundredth"
        appendWord(sb, cardinal || hasRest ? "hundred" : "hundred" + getOrdinalSuffix(), true, getSeparator());
    }
}
