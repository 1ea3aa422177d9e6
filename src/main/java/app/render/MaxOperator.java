package app.render;

/**
 * Returns the larger of two values.
 */
public final class MaxOperator implements DoubleBinaryOp {

    @Override
    public final double apply(double left, double right) {
        // When the values are equal, or either one is NaN, right is returned.
        return left > right ? left : right;
    }
}
