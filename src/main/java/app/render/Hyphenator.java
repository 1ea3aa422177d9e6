package app.render;

import java.util.HashMap;

/**
 * A hyphenation dictionary of TeX-style patterns, applied by Liang's method. The shared instance
 * has no patterns and stands for a language without a dictionary.
 */
public final class Hyphenator {
    public static Hyphenator instance = new Hyphenator(new String[0]);

    /** The letters of each pattern, mapped to its inter-letter values. */
    public HashMap<String, int[]> patterns = new HashMap<String, int[]>();

    public int maxLength;

    /**
     * Each pattern is letters with digits between them, such as "hy3ph"; a dot marks a word edge.
     */
    public Hyphenator(String[] source) {
        for (String pattern : source) {
            StringBuilder letters = new StringBuilder();
            int[] values = new int[pattern.length() + 1];
            for (int i = 0; i < pattern.length(); i++) {
                char c = pattern.charAt(i);
                if (Character.isDigit(c)) {
                    values[letters.length()] = c - '0';
                } else {
                    letters.append(c);
                }
            }
            int[] kept = new int[letters.length() + 1];
            System.arraycopy(values, 0, kept, 0, kept.length);
            this.patterns.put(letters.toString(), kept);
            this.maxLength = Math.max(this.maxLength, letters.length());
        }
    }

    /**
     * Gives one value per character of word; an odd value at i allows a break before character i.
     * No break is allowed within leftMin characters of the start or rightMin of the end. The word
     * is matched with edge marks only on the sides where it really starts or ends.
     */
    public int[] hyphenate(String word, int leftMin, int rightMin, boolean atStart, boolean atEnd) {
        String text = (atStart ? "." : "") + word + (atEnd ? "." : "");
        int offset = atStart ? 1 : 0;
        int[] points = new int[text.length() + 1];
        for (int start = 0; start < text.length(); start++) {
            int end = Math.min(text.length(), start + this.maxLength);
            for (int stop = start + 1; stop <= end; stop++) {
                int[] values = this.patterns.get(text.substring(start, stop));
                if (values != null) {
                    for (int j = 0; j < values.length; j++) {
                        points[start + j] = Math.max(points[start + j], values[j]);
                    }
                }
            }
        }
        int[] result = new int[word.length()];
        for (int i = 0; i < word.length(); i++) {
            boolean allowed = i > 0 && i >= leftMin && word.length() - i >= Math.max(rightMin, 1);
            result[i] = allowed ? points[i + offset] : 0;
        }
        return result;
    }
}
