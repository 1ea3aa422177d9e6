package app.core;

public final class PartWriter extends ContentElement {
  /**
   * Writes the content inside a /Part element.
   * 
   */
@Override
  public final void accept(TagStack Ctx)
  {
    Ctx.pushElement("/Part", "");
    super.accept(Ctx);
    // Pops the element pushed above, after the content is written.
    Ctx.stack.pop();
  }
}
