/*
 * Evaluates a two-operand formula: both operand texts are resolved against a Marker and combined
 * by the stored DoubleBinaryOp.
 */
package app.render;

public final class BinaryFormula extends Metric {

    public String leftOperand;
    public String rightOperand;
    public DoubleBinaryOp operator;

    public BinaryFormula(String[] parts, DoubleBinaryOp op) {
        // The operands come from parts[1] and parts[2], so fewer than three parts is rejected;
        // entries past index 2 are ignored.
        if (parts.length < 3) {
            throw new IllegalArgumentException(
                    "Wrong number of formula parts."
                            + "\r\nParameter name: formulaParts");
        }

        leftOperand = parts[1];
        rightOperand = parts[2];
        operator = op;
    }

    @Override
    public final double evaluate(Marker p) {
        // Left is resolved before right, and the operator receives them in that order.
        double a = ChartWriter.parseDoubleOr(leftOperand, p);
        double b = ChartWriter.parseDoubleOr(rightOperand, p);
        return operator.apply(a, b);
    }
}
