package app.render;

public final class MultiplyOp extends OperandEvaluator {
    
    @Override
     public final int getPrecedence() {
         return 3;
     }
     
     @Override
     public final FormulaValue combine(NumericValue left, NumericValue right) {
         // The result keeps the larger decimals, so decimals 2 and 3 give 3. The value is the raw
         // product.
         int current = Math.max(left.decimals, right.decimals);
         return NumericValue.ofPair(left, right, left.value * right.value, current);
     }
 }
