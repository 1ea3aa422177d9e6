/*
 * Holds a message and, when applied, passes it to the listener's onError.
 */
package app.render;

public final class TextWriter2 extends NodeVisitor5 {

  public TextWriter2(String message) {
    this.text = message;
  }

  @Override
  public final void apply(MessageListener visitor) {
    visitor.onError(this.text);
  }

  public String text;
}
