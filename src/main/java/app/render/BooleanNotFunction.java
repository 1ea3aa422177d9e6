/*
 * Formula function that takes exactly one argument and returns a BooleanValue holding the negation
 * of that argument's boolean reading.
 */
package app.render;

public final class BooleanNotFunction extends CompositeFunction
{
  @Override
  public final FormulaValue combine(NestedItemList arguments)
  {
    return new BooleanValue(!arguments.get(0).getBoolean());
  }

  @Override
  public final boolean isRequired()
  {
    return false;
  }

  @Override
  public final int maxArgs()
  {
    return 1;
  }

  @Override
  public final int minArgs()
  {
    return 1;
  }
}
