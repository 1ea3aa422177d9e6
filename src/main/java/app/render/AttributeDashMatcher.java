/*
 * Matches an element whose named attribute equals a value, or starts with that value followed by a
 * hyphen, the selector written [name|="value"]. matches compares ignoring case when
 * AbstractPattern.isCaseInsensitive says so for the name, and through MessageFormatter.matches
 * otherwise. A ScopedSelector prefix mapper or a missing attribute never matches.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;
import doc.util.Strings;

public final class AttributeDashMatcher extends ParagraphGroup {
  public String attributeValue;
  public String attributeName;
  public ValueFilter prefixMapper;

  @Override
  public final boolean matches(Typeface2 input, int position) {
    if (this.prefixMapper instanceof ScopedSelector) {
      return false;
    } else {
      String actual = input.getAlias(this.attributeName);
      if (actual == null) {
        return false;
      } else {
        // Case-insensitive names compare ignoring case; other names go through MessageFormatter.matches.
        if (AbstractPattern.isCaseInsensitive(this.attributeName)) {
          if (Strings.equalsIgnoreCase(actual, this.attributeValue)) {
            return true;
          }
        } else if (MessageFormatter.matches(actual, this.attributeValue)) {
          return true;
        }

        // Only the first prefix.length() characters are compared. For value "en", "en-US" gives
        // "en-" and matches, and "eng" fails. "en" is shorter than "en-", so it fails here and can
        // match only through the exact test above.
        String prefix = this.attributeValue + "-";
        if (actual.length() < prefix.length()) {
          return false;
        } else {
          actual = actual.substring(0, prefix.length() + 0);
          return AbstractPattern.isCaseInsensitive(this.attributeName) ? Strings.equalsIgnoreCase(actual, prefix) : MessageFormatter.matches(actual, prefix);
        }
      }
    }
  }

  public AttributeDashMatcher(ValueFilter prefixMapper, String attributeName, String attributeValue) {
    StringUtil.requireNonEmpty(attributeName);
    MessageFormatter.matches(MessageFormatter.normalize(attributeName), attributeName);
    this.prefixMapper = prefixMapper;
    this.attributeName = attributeName;
    this.attributeValue = attributeValue;
  }

  @Override
  public final String getSelectorText(boolean omitPrefix) {
    boolean plainName;
    // The bare escaped name is printed only when omitPrefix is set and the mapper is
    // NonEmptyFilter.instance; otherwise getLabel decorates it.
    plainName = omitPrefix && this.prefixMapper == NonEmptyFilter.instance;
    String name = ChartWriter.escapeName(this.attributeName);
    String value = ChartWriter.quote(this.attributeValue);
    return '[' + (plainName ? name : this.prefixMapper.getLabel(name)) + "|=\"" + value + "\"]";
  }

  @Override
  public final String getName() {
    return this.prefixMapper.getLabel(this.attributeName) + "|=" + this.attributeValue;
  }
}
