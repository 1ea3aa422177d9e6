package app.render;

import app.core.StringUtil;

/*
 * Holds a string, falling back to "0" when the input has no text.
 */
public final class SafeText {
  public String value;

  /*
   * Stores the input if it has text, otherwise uses "0" as a fallback.
   */
  public SafeText(final String text) {
    // Input that hasText rejects is replaced by "0" instead of being stored.
    if (!StringUtil.hasText(text)) {
      value = "0";
    } else {
      value = text;
    }
  }
}
