package app.core;

/**
 * Number words of one language, for NumberToWordsConverter. The converter splits a number into
 * three-digit groups and hands each group here: appendHundreds writes its hundreds, writeTens the
 * rest below 100 (through appendUnits, appendTens and appendTensAndUnits), and getScaleWord the
 * word for the group's power of a thousand.
 *
 * The flags passed with a group are, in order: cardinal (this word is cardinal; the lowest group
 * follows the whole number, scale groups are always cardinal), hasRest or hasHigher, isScaleGroup
 * (the group stands before a scale word) and alternateForm (the whole number is cardinal). groups
 * holds every group, lowest first, and index is the position of the current one.
 */
public abstract class NumberFormatter {

    /**
     * The word for 0.
     */
    public abstract String zeroWord(boolean cardinal);

    /**
     * Cardinal tens from twenty to ninety.
     */
    public abstract String[] getTensWords();

    public abstract String[] getOrdinalTensWords();

    /**
     * Cardinal words for 1 to 19.
     */
    public abstract String[] getUnitWords();

    public abstract String[] getOrdinalUnitWords();

    /**
     * The word for the power of a thousand at index (1 is thousand), after a group of the given
     * value.
     */
    public abstract String getScaleWord(int index, boolean cardinal, int group, IntList groups);

    /**
     * The word that joins a whole number to its fraction, as in "twelve and 34/100".
     */
    public abstract String getWithWord();

    /**
     * The ending that turns the last cardinal word into an ordinal.
     */
    public abstract String getOrdinalSuffix();

    /**
     * Whether the language writes "one" in a gendered form before a scale word, as in "un
     * millón"; such languages spell a leading one, the others drop it ("mille").
     */
    public abstract boolean hasGender();

    public abstract void appendHundreds(StringBuilder sb, int hundreds, boolean cardinal, boolean hasRest, boolean hasHigher,
                                        boolean isScaleGroup, boolean alternateForm, IntList groups, int index);

    /**
     * The separator between words; "" writes compound words.
     */
    public String getSeparator() {
        return " ";
    }

    /**
     * What joins a tens word and a unit word.
     */
    public String getAndWord() {
        return getSeparator();
    }

    /**
     * Text set after the whole number.
     */
    public String getSuffix() {
        return "";
    }

    /**
     * True when an ordinal changes only its last word (twenty-first); false when every word takes
     * the ordinal form.
     */
    public boolean isSuffixed() {
        return true;
    }

    /**
     * True when units come before tens, as in "einundzwanzig".
     */
    public boolean unitsBeforeTens() {
        return false;
    }

    /**
     * Whether a group of exactly one before a scale word is written ("one thousand").
     */
    public boolean spellsLeadingOne() {
        return hasGender();
    }

    /**
     * Whether exactly 1000 is written as the scale word alone.
     */
    public boolean omitsOneThousand() {
        return false;
    }

    public boolean capitalizes() {
        return false;
    }

    /**
     * Whether the scale word after a group is set apart by the separator.
     */
    public boolean needsJoiner(boolean cardinal, int group, IntList groups, int index) {
        return group != 0;
    }

    public String ordinalPrefix(int number, boolean cardinal) {
        return "";
    }

    public String ordinalSuffix(int number, boolean cardinal) {
        return getSuffix();
    }

    /**
     * Ends an ordinal whose lowest group is zero, such as "two thousandth".
     */
    public void finishWithoutUnits(StringBuilder sb) {
        sb.append(getOrdinalSuffix());
    }

    /**
     * Writes rest (0 to 99) of a group; 0 writes nothing.
     */
    public void writeTens(StringBuilder sb, int rest, int hundreds, boolean cardinal, boolean hasHigher, boolean isScaleGroup,
                          boolean alternateForm, IntList groups, int index) {
        if (rest == 0) {
            return;
        }
        if (rest < 20) {
            appendUnits(sb, rest, hundreds, cardinal, hasHigher, isScaleGroup, alternateForm, groups, index);
            return;
        }
        int tens = rest / 10;
        int units = rest % 10;
        if (units == 0) {
            appendTens(sb, tens, hundreds, cardinal, hasHigher, isScaleGroup, alternateForm, groups, index);
        } else {
            appendTensAndUnits(sb, tens, units, hundreds, cardinal, hasHigher, isScaleGroup, alternateForm, groups, index);
        }
    }

    /**
     * Writes 1 to 19.
     */
    public void appendUnits(StringBuilder sb, int units, int hundreds, boolean cardinal, boolean hasHigher, boolean isScaleGroup,
                            boolean alternateForm, IntList groups, int index) {
        appendWord(sb, getUnitWord(units, cardinal), true, getSeparator());
    }

    /**
     * Writes a round ten; tens is the digit, 2 to 9.
     */
    public void appendTens(StringBuilder sb, int tens, int hundreds, boolean cardinal, boolean hasHigher, boolean isScaleGroup,
                           boolean alternateForm, IntList groups, int index) {
        appendWord(sb, getTensWord(tens, cardinal), true, getSeparator());
    }

    /**
     * Writes tens and units as one word joined by getAndWord(); an ordinal that is suffixed
     * changes only the last of the two.
     */
    public void appendTensAndUnits(StringBuilder sb, int tens, int units, int hundreds, boolean cardinal, boolean hasHigher,
                                   boolean isScaleGroup, boolean alternateForm, IntList groups, int index) {
        boolean firstCardinal = cardinal || isSuffixed();
        String word = unitsBeforeTens()
                ? getUnitWord(units, firstCardinal) + getAndWord() + getTensWord(tens, cardinal)
                : getTensWord(tens, firstCardinal) + getAndWord() + getUnitWord(units, cardinal);
        appendWord(sb, word, true, getSeparator());
    }

    /**
     * The word for 1 to 19.
     */
    public String getUnitWord(int n, boolean cardinal) {
        return cardinal ? getUnitWords()[n - 1] : getOrdinalUnitWords()[n - 1];
    }

    /**
     * The word for a tens digit from 2 to 9.
     */
    public String getTensWord(int tens, boolean cardinal) {
        return cardinal ? getTensWords()[tens - 2] : getOrdinalTensWords()[tens - 2];
    }

    /**
     * Appends word, after separator when spaced and something is already written.
     */
    public static void appendWord(StringBuilder sb, String word, boolean spaced, String separator) {
        if (spaced && sb.length() > 0 && separator != null) {
            sb.append(separator);
        }
        sb.append(word);
    }

    /**
     * True when the group at index ends the number, every lower group being zero, so that an
     * ordinal's scale word is its last word and joins the group before it ("dwutysięczny").
     */
    public static boolean isCompoundForm(IntList groups, int index) {
        if (index == 0) {
            return false;
        }
        for (int i = 0; i < index; i++) {
            if (groups.get(i) != 0) {
                return false;
            }
        }
        return true;
    }
}
