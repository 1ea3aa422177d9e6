/*
 * A one-argument formula function that gives true exactly when its argument reports false from
 * isTerminal.
 */
package app.render;

public final class NotFunction extends CompositeFunction {

  @Override
  public final int minArgs() { return 1; }

  @Override
  public final int maxArgs() { return 1; }

  @Override
  public final boolean isRequired() { return true; }

  @Override
  public final FormulaValue combine(NestedItemList args) {
    return new BooleanValue(!args.get(0).isTerminal());
  }

}
