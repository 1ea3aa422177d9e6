package app.core;

import java.util.Comparator;

/**
 * Orders string keys by length, then character by character, case counting; the case-sensitive
 * twin of CaseInsensitiveComparator.
 */
public final class CaseSensitiveComparator implements Comparator {
  public static final CaseSensitiveComparator INSTANCE = new CaseSensitiveComparator();

  @Override
  public final int compare(final Object a, final Object b) {
    final String first = (String)a;
    final String second = (String)b;
    final int lengthDiff = Integer.compare(first.length(), second.length());
    if (lengthDiff != 0) {
      return lengthDiff;
    }
    for (int index = 0; index < first.length(); ++index) {
      if (first.charAt(index) != second.charAt(index)) {
        return first.charAt(index) - second.charAt(index);
      }
    }
    return 0;
  }
}
