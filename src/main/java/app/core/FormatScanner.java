package app.core;

import java.util.ArrayList;

/**
 * Looks through a culture's date patterns and names for what date parsing must know: the literal
 * words of the patterns, collected in dateWords, and how the month and day names are written.
 * A word that follows a month name is stored after MONTH_POSTFIX, a separator that follows a
 * complete day, month and year after IGNORABLE.
 */
public final class FormatScanner {
    public static final char MONTH_POSTFIX = '\ue000';
    public static final char IGNORABLE = '\ue001';

    public static ArrayList<String> dateWords;

    static final int FOUND_YEAR = 1;
    static final int FOUND_MONTH = 2;
    static final int FOUND_DAY = 4;

    /**
     * Adds the literal words of one date pattern to dateWords, each once.
     */
    public static void scanDateWords(String pattern) {
        int found = 0;
        int i = 0;
        while (i < pattern.length()) {
            char ch = pattern.charAt(i);
            switch (ch) {
                case '\'':
                    i = addQuotedWords(pattern, i + 1, false);
                    break;
                case 'M': {
                    int end = skipRun(pattern, i, 'M');
                    if (end - i >= 4 && end < pattern.length() && pattern.charAt(end) == '\'') {
                        end = addQuotedWords(pattern, end + 1, true);
                    }
                    found |= FOUND_MONTH;
                    i = end;
                    break;
                }
                case 'y':
                    i = skipRun(pattern, i, 'y');
                    found |= FOUND_YEAR;
                    break;
                case 'd': {
                    int end = skipRun(pattern, i, 'd');
                    if (end - i <= 2) {
                        found |= FOUND_DAY;
                    }
                    i = end;
                    break;
                }
                case '\\':
                    i += 2;
                    break;
                default:
                    if (found == (FOUND_YEAR | FOUND_MONTH | FOUND_DAY) && !Character.isWhitespace(ch) && !Character.isLetter(ch)) {
                        addWord(IGNORABLE + String.valueOf(ch));
                        found = 0;
                    }
                    i++;
                    break;
            }
        }
    }

    static int skipRun(String pattern, int start, char ch) {
        int end = start;
        while (end < pattern.length() && pattern.charAt(end) == ch) {
            end++;
        }
        return end;
    }

    /**
     * Adds the words of the quoted text starting at start, and returns the index after its closing
     * quote. Words after a month name are month postfixes.
     */
    static int addQuotedWords(String pattern, int start, boolean afterMonth) {
        int end = pattern.indexOf('\'', start);
        if (end < 0) {
            end = pattern.length();
        }
        for (String word : pattern.substring(start, end).trim().split("\\s+")) {
            if (word.length() == 0 || word.length() == 1 && !Character.isLetter(word.charAt(0))) {
                continue;
            }
            addWord(afterMonth ? MONTH_POSTFIX + word : word);
        }
        return end + 1;
    }

    static void addWord(String word) {
        if (dateWords == null) {
            dateWords = new ArrayList<String>();
        }
        if (!dateWords.contains(word)) {
            dateWords.add(word);
        }
    }

    public static boolean hasSpaces(String[] names) {
        for (String name : names) {
            if (name != null && name.indexOf(' ') >= 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasDigitPrefix(String[] names) {
        for (String name : names) {
            if (name != null && name.length() > 0 && Character.isDigit(name.charAt(0))) {
                return true;
            }
        }
        return false;
    }

    public static boolean arraysEqual(String[] a, String[] b) {
        if (a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            if (a[i] == null ? b[i] != null : !a[i].equals(b[i])) {
                return false;
            }
        }
        return true;
    }
}
