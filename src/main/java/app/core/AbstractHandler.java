/*
 * Base handler in which reset, accept and close do nothing, while bind, reject, fail and flush
 * throw a NullPointerException whenever they are reached.
 */
package app.core;

public class AbstractHandler {
  public void bind(Vector32 vector32) {
    throw null;
  }

  public void reject(ShapeGroup group) {
    throw null;
  }

  public void fail(GroupShape cause) {
    throw null;
  }

  public void flush() {
    throw null;
  }

  public void reset() {}

  public void accept(ShapeGroup group) {}

  public void close() {}
}
