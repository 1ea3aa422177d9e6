/*
 * Orders strings by length first and only then by their uppercased characters, so it is not
 * alphabetical across lengths. It is a stateless singleton shared through INSTANCE, and both
 * arguments must be non-null Strings or the casts and length calls fail.
 */
package app.core;

import doc.util.Strings;

import java.util.Comparator;

public final class CaseInsensitiveComparator implements Comparator {
  public static final CaseInsensitiveComparator INSTANCE = new CaseInsensitiveComparator();

  @Override
  public final int compare(final Object a, final Object b) {
    final String first = (String)a;
    final String second = (String)b;

    // Any length difference decides the result before a single character is compared.
    final int lengthDiff =
        Strings.compareInts(first.length(), second.length());

    if (lengthDiff != 0) {
      return lengthDiff;
    }

    final char[] chars1 = new char[first.length()];
    final char[] chars2 = new char[second.length()];

    for (int index = 0; index < chars1.length; ++index) {
      chars1[index] = Character.toUpperCase(first.charAt(index));
    }
    for (int index = 0; index < chars2.length; ++index) {
      chars2[index] = Character.toUpperCase(second.charAt(index));
    }

    // Both arrays have the same length here, so characters are compared pairwise. For example,
    // "abc" against "ABD" uppercases to ABC and ABD and returns 'C' - 'D' = -1.
    for (int index = 0; index < chars1.length; ++index) {
      if (chars1[index] != chars2[index]) {
        return chars1[index] - chars2[index];
      }
    }

    // Reached only when lengths match and every uppercased character matches, so this yields 0.
    return chars1.length - chars2.length;
  }
}
