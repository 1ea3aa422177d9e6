/*
 * Evaluates a binary operator by popping two operands off an ElementStack: a terminal value or
 * named reference short-circuits, otherwise both numbers go to the subclass's combine.
 */
package app.render;

import app.core.StringUtil;

public abstract class OperandEvaluator extends FormulaNode implements ProcessorFactory {

    public static ConstantFactory fromReference(NamedValueRef ref) {
        // A reference whose name starts with a digit yields a blank value; any other name becomes
        // text.
        return StringUtil.isPresent(ref.name) && Character.isDigit(ref.name.charAt(0))
                ? ConstantFactory.blankValue()
                : ConstantFactory.textValue(ref.name);
    }

    @Override
    public final FormulaValue create(ElementStack s) {
        FormulaValue x = s.pop();
        if (x.isTerminal()) {
            return x;
        } else if (x instanceof NamedValueRef) {
            return fromReference((NamedValueRef) x);
        } else {
            FormulaValue y = s.pop();
            if (y.isTerminal()) {
                return y;
            } else if (y instanceof NamedValueRef) {
                return fromReference((NamedValueRef) y);
            } else {
                // The second pop is the operand pushed first, so with 7 pushed then 2 this calls
                // combine(7, 2); a non-numeric pair gives 0.0.
                return x instanceof NumericValue && y instanceof NumericValue
                        ? this.combine((NumericValue) y, (NumericValue) x)
                        : new NumericValue(0.0D);
            }
        }
    }

    public abstract FormulaValue combine(NumericValue left, NumericValue right);
}
