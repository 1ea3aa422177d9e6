package app.render;

public final class MultiplyOp extends OperandEvaluator {
    
    @Override
     public final int getPrecedence() {
         return 3;
     }
     
     @Override
     public final FormulaValue evaluate(Operand left, Operand right) {
         // The result keeps the larger scale, so scales 2 and 3 give 3. The value is the raw
         // product.
         int current = Math.max(left.scale, right.scale);
         return Operand.combine(left, right, left.value * right.value, current);
     }
 }
