package app.render;

import app.core.StringUtil;
import java.util.Comparator;

/**
 * A Comparator for strings:
 * - results of {@link StringUtil#compareCollated} that differ are returned
 * - otherwise the first differing character decides; a lower-case character
 *   whose upper-case form matches the other one compares smaller
 */
public final class StringCaseComparator implements Comparator {
    /**
     * The instance of this comparator.
     */
    public static StringCaseComparator INSTANCE = new StringCaseComparator();

    @Override
    public final int compare(Object obj1, Object obj2) {

        if (doc.util.Strings.referenceEquals(obj1, obj2)) return 0;

        String str1 = (String) obj1;
        String str2 = (String) obj2;

        // The case-sensitive pass runs only when the collated comparison sees the strings as
        // equal.
        int result = StringUtil.compareCollated(str1, str2);
        if (result != 0) return result;

        // Do a character by character comparison for upper/lower case
        int len1 = str1.length();
        for (int i = 0; i < len1; i++) {
            char c1 = str1.charAt(i);
            char c2 = str2.charAt(i);
            if (c1 != c2) {
                // Comparing "a" with "A" returns -1 and "A" with "a" returns 1. Any other
                // differing pair returns 1.
                return Character.toUpperCase(c1) == c2 ? -1 : 1;
            }
        }
        return 0;
    }

}
