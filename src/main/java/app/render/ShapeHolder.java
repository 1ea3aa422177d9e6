/*
 * Holds a single ReverseStack, created per instance, as mutable shape state.
 */
package app.render;

import app.core.ReverseStack;

public final class ShapeHolder {
  public ReverseStack state = new ReverseStack();
}
