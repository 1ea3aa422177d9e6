package app.core;

/**
 * Handles the formatting of numbers in Spanish.
 */
public final class SpanishNumerals
        extends NumberFormatter {

    /**
     * Index 0 is one, so a value n sits at n - 1. tens starts at twenty, and twenties at
     * twenty-one.
     */
    public static String[] units = new String[]{"uno", "dos", "tres", "cuatro", "cinco", "seis", "siete",
            "ocho", "nueve", "diez", "once", "doce", "trece", "catorce", "quince", "diecis\u00e9is",
            "diecisiete", "dieciocho", "diecinueve"};
    public static String[] ordinals = new String[]{"primero", "segundo", "tercero", "cuarto", "quinto", "sexto"
            , "s\u00e9ptimo", "octavo", "noveno", "d\u00e9cimo", "und\u00e9cimo", "duod\u00e9cimo", "decimotercero"
            , "decimocuarto", "decimoquinto", "decimosexto", "decimos\u00e9ptimo", "decimoctavo", "decimonoveno"};
    public static String[] tens = new String[]{"veinte", "treinta", "cuarenta", "cincuenta", "sesenta",
            "setenta", "ochenta", "noventa"};
    public static String[] twenties = new String[]{"veintiuno", "veintid\u00f3s", "veintitr\u00e9s", "veinticuatro",
            "veinticinco", "veintis\u00e9is", "veintisiete", "veintiocho", "veintinueve"};
    public static String[] tensOrdinals = new String[]{"vig\u00e9simo", "trig\u00e9simo", "cuadrag\u00e9simo", "quincuag\u00e9simo",
            "sexag\u00e9simo", "septuag\u00e9simo", "octog\u00e9simo", "nonag\u00e9simo"};
    public static String[] hundreds = new String[]{"ciento", "doscientos", "trescientos", "cuatrocientos",
            "quinientos", "seiscientos", "setecientos", "ochocientos", "novecientos"};
    public static String[] hundredsOrdinals = new String[]{"cent\u00e9simo", "ducent\u00e9simo", "tricent\u00e9simo", "cuadringent\u00e9simo",
            "quingent\u00e9simo", "sexcent\u00e9simo", "septingent\u00e9simo", "octing\u00e9simo", "noningent\u00e9simo"};
    public static String[] bigUnits = new String[]{"mil", "mill\u00f3n", "mil millones"};

    /**
     * Appends the words for a number below 100 to <code>sb</code>.
     *
     * @param sb     the buffer to append to.
     * @param number the number to write.
     * @param plural selects the joined forms and " y " between tens and units.
     */
    @Override
    public void writeTens(StringBuilder sb, int number, int unitIndex, boolean plural, boolean trailingCurrency, boolean formatStart,
                            boolean isOrdinal, IntList hasHundred, int adjustedIndex) {
        // 1 to 19 are single words. 0 appends nothing here.
        if (number < 20) {
            if (number > 0) {
                appendWord(sb, getUnitWord(number, plural), true, this.getSeparator());
            }
            return;
        }

        // Plural uses the joined word, so 23 gives twenties[2], "veintitrés". Otherwise it writes
        // the word for twenty, a space and the unit. 20 itself takes the general path below.
        if (number > 20 && number < 30) {
            int tempNum = number - 20;
            // Use two words or one.
            if (plural) {
                appendWord(sb, twenties[tempNum - 1], true, this.getSeparator());
            } else {
                appendWord(sb, getTensWord(2, false) + " " + getUnitWord(tempNum, false), true, this.getSeparator());
            }
            return;
        }

        // 30 to 99 go here. 45 with plural gives the tens word for 4, " y " and the unit word for
        // 5.
        int tens = number / 10;
        int units = number - (tens * 10);
        if (units == 0) {
            appendWord(sb, getTensWord(tens, plural), true, this.getSeparator());
        } else {
            appendWord(sb, getTensWord(tens, plural) + (plural ? " y " : " ") + getUnitWord(units, plural), true, this.getSeparator());
        }
    }

    /**
     * Appends the word for the given number of hundreds (1 to 9), either
     * the cardinal or the ordinal form.
     */
    @Override
    public void appendHundreds(StringBuilder sb, int ones, boolean plural, boolean formatStart, boolean capitalize,
                               boolean trailingCurrency, boolean suppressYears, IntList isOrdinal, int unitIndex) {
        // ones must be 1 to 9, and 0 throws ArrayIndexOutOfBoundsException. Plural selects the
        // cardinal, so 5 gives "quinientos". Otherwise it gives the ordinal "quingentésimo".
        appendWord(sb, plural ? hundreds[ones - 1] : hundredsOrdinals[ones - 1], true, this.getSeparator());
    }

    /**
     * Returns the word for zero.
     */
    @Override
    public String zeroWord(boolean plural) {
        // Returned for both plural and singular.
        return "cero";
    }

    /**
     * Some languages have two forms of a given number, depending on whether it
     * is singular or plural, masculine or feminine.
     */
    @Override
    public boolean hasGender() {
        return true;
    }

    /**
     * Multiples of ten, from 20 to 90.
     */
    @Override
    public String[] getTensWords() {
        return tens;
    }

    /**
     * Multiples of ten, ordinals.
     */
    @Override
    public String[] getOrdinalTensWords() {
        return tensOrdinals;
    }

    /**
     * Units strings, from 1 to 19.
     */
    @Override
    public String[] getUnitWords() {
        return units;
    }

    /**
     * Ordinal numbers, from first to nineteenth.
     */
    @Override
    public String[] getOrdinalUnitWords() {
        return ordinals;
    }

    /**
     * With word.
     */
    @Override
    public String getWithWord() {
        return "con";
    }

    /**
     * And word.
     */
    @Override
    public String getAndWord() {
        return " y ";
    }

    /**
     * Is the ordinal suffix a suffix or a complete ordinal number?
     */
    @Override
    public boolean isSuffixed() {
        return false;
    }

    /**
     * Returns the ordinal suffix.
     */
    @Override
    public String getOrdinalSuffix() {
        return "\u00e9simo";
    }

    @Override
    public String getScaleWord(int unitIndex, boolean plural, int number, IntList isOrdinal) {
        // unitIndex is 1-based: 1 gives "mil", 2 "millón" and 3 "mil millones". plural is ignored,
        // and other indexes throw ArrayIndexOutOfBoundsException.
        return bigUnits[unitIndex - 1];
    }

}
