/*
 * Turns text into an Attribute2 of the factory's kind. create runs the \G-prefixed pattern over
 * the text with the given source value. On a match it hands the matcher to newMatcher, which wraps
 * the matched text; otherwise it returns null.
 */
package app.render;

import app.core.RegexMatcher;
import app.core.RegexPattern;
import app.core.StringUtil;
import app.util.Helpers;

public class LabelFactoryBase extends FieldFactory2 {
  public RegexPattern pattern;

  /**
   * @param range value passed to the base factory
   * @param args pattern, anchored with \G
   */
  public LabelFactoryBase(final int range, final String args) {
    super(range);
    StringUtil.hasText(args);
    pattern = new RegexPattern(Helpers.concatStrings("\\G", args), 66);
  } /* LabelFactoryBase */

  @Override
  public final Attribute2 create(final String text, final int source) {
    RegexPattern regex = pattern;
    RegexMatcher matcher = new RegexMatcher(regex.pattern, text, source, (byte) 0);
    if (matcher.matched) {
      return newMatcher(matcher);
    }
    return null;
  } /* create */

  /**
   * Overridable hook, so subclasses can build a different attribute from the same match.
   */
  public Attribute2 newMatcher(final RegexMatcher matcher) {
    return new Attribute2(matcher.text(), super.kind);
  } /* newMatcher */
}
