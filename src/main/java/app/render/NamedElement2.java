/*
 * A style rule that carries a property name and reports it from describe. Each constructor checks
 * the name with MessageFormatter.verify against isIdentifier.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;

public class NamedElement2 extends StyleRule {

  public NamedElement2(String identifier, StyleProperty v) {
    super(v, false);
    StringUtil.isNotEmpty(identifier);
    MessageFormatter.verify(identifier,
      MessageFormatter.isIdentifier(identifier));
    this.name = identifier;
  }

  /**
   * The byte parameter is not read and only tells this overload apart. This overload wraps a
   * single CssValue in a new StyleProperty and passes false for ignoreImportance.
   */
  public NamedElement2(String identifier, CssValue value, byte b) {
    super(new StyleProperty(value), false);
    StringUtil.isNotEmpty(identifier);
    MessageFormatter.verify(identifier,
      MessageFormatter.isIdentifier(identifier));
    this.name = identifier;
  }

  /** A single value, as the overload above wraps it. */
  public NamedElement2(String identifier, CssValue value) {
    this(identifier, value, (byte) 0);
  }

  /**
   * Only this constructor lets the caller choose ignoreImportance, while the others pass false.
   */
  public NamedElement2(String identifier, StyleProperty value, boolean ignoreImportance) {
    super(value, ignoreImportance);
    StringUtil.isNotEmpty(identifier);
    MessageFormatter.verify(identifier,
      MessageFormatter.isIdentifier(identifier));
    this.name = identifier;
  }

  /// Name of the property.
  public String name;

  @Override 
  public final String describe() { return this.name; }
}
