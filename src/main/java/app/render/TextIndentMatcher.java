package app.render;

public final class TextIndentMatcher extends CellTypeMatcher {
  public int indent;

  /**
   * Creates the matcher for the text-indent property.
   *
   * @param indention mode; 2 also accepts values of kind 3
   */
  public TextIndentMatcher(final int indention) {
    super("text-indent", true, CssValue.zeroLength);
    indent = indention;
  } /* TextIndentMatcher */

  /**
   * Accepts values of kind 4 or 5, values equal to {@link CssValue#zeroLength},
   * and values of kind 3 when the mode is 2.
   *
   * @see CellTypeMatcher#matches(CssValue)
   */
  @Override
  public final boolean matches(final CssValue value) {
    int kind = value.kind;
    // Kind 3 is accepted only in mode 2. Kinds 4 and 5 and the zero length are accepted in every
    // mode.
    return kind == 4 ||
       kind == 5 ||
       value.isSameAs(CssValue.zeroLength) ||
       indent == 2 &&
       value.kind == 3;
  } /* matches */
}
