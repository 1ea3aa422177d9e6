/*
 * Holds a label with one or more string values. Both constructors pass the name to
 * StringUtil.checkNotEmpty, the single-value one also checks the value, and the array constructor
 * keeps the caller's array.
 */
package app.render;

import app.core.StringUtil;

public final class NamedValues {
  public String[] values;
  public String label;

  public NamedValues(String value, String name) {
    StringUtil.checkNotEmpty(value);
    StringUtil.checkNotEmpty(name);
    this.values = new String[1];
    this.values[0] = value;
    this.label = name;
  }

  public NamedValues(String[] values, String name) {
    StringUtil.checkNotEmpty(name);
    this.values = values;
    this.label = name;
  }
}
