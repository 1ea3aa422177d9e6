/*
 * Combines two numeric operands into a boolean that is true when their values differ, and reports
 * precedence 7.
 */
package app.render;

public final class ComparisonOperator extends OperandEvaluator {
   @Override
   public final FormulaValue combine(NumericValue left, NumericValue right) {
      return new BooleanValue(left.value != right.value);
   }

   @Override
   public final int getPrecedence() {
      return 7;
   }
}
