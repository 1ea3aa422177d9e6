/*
 * Declares an abstract string index lookup and a helper that compares two labels only when both
 * have text.
 */
package app.render;

import app.core.StringUtil;
import app.core.MessageFormatter;

/**
 * Internal helper to perform string matching.
 */
public abstract class StringMatcher {
  public abstract int indexOf(String value);

  /**
   * If either label lacks text the result is false, so two blank labels never count as equal.
   */
  public static boolean sameNonEmpty(String passLabel, String existingLabel) {
    if (!StringUtil.hasText(passLabel)) {
      return false;
    }
    else if (!StringUtil.hasText(existingLabel)) {
      return false;
    }
    else {
      return MessageFormatter.areEqual(passLabel, existingLabel);
    }
  }
}
