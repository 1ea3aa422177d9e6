/*
 * A one-argument formula function: combine puts the first value alone into a new list and hands it
 * to NumericValue.ofSeries with a start value and -1.
 */
package app.render;

import doc.util.Strings;

public final class SingleInputFunction extends CompositeFunction {
  @Override
  public FormulaValue combine(NestedItemList values) {
    FormulaValue firstArg = values.get(0);
    // The number is truncated toward zero through int, so 3.7 starts at 3.0 and -2.5 at -2.0.
    double startValue = (int)values.get(0).getNumber();
    NestedItemList args = new NestedItemList();
    Strings.addItem(args.items, firstArg);
    return NumericValue.ofSeries(args, startValue, -1);
  }

  @Override
  public int minArgs() {
    return 1;
  }

  @Override
  public int maxArgs() {
    return 1;
  }

  @Override
  public boolean isRequired() {
    return false;
  }
}
