/*
 * Pushes its int as a new scope onto the StyleCache entry named by name, creating the entry if it
 * is absent.
 */
package app.render;

import app.core.Checks;

public final class NamedValue8 extends ElementVisitor {
  public String name;
  public int value;

  public NamedValue8(String name, int value) {
    Checks.notNull(name);
    this.name = name;
    this.value = value;
  }

  @Override
  public final void apply(StyleCache sink) {
    String name = this.name;
    int init = value;
    sink.getOrCreateEntry(name).pushScope(init);
  }
}
