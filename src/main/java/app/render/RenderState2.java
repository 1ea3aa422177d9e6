/*
 * Pairs a Document3 owner with a ReverseStack buffer that is created empty for each instance.
 */
package app.render;

import app.core.ReverseStack;

public final class RenderState2
{
  public ReverseStack buffer = new ReverseStack();

  public Document3 owner;

  public RenderState2(Document3 context)
  {
    this.owner = context;
  }
}
