/*
 * Returns the smaller double; on ties or NaN it returns right.
 */
package app.render;

public final class MinOperator implements DoubleBinaryOp {
    @Override
    public final double apply(double left, double right) {
        return left < right ? left : right;
    }
}
