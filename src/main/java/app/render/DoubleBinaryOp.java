/*
 * A function that combines two doubles into one double.
 */
package app.render;

public interface DoubleBinaryOp {
    double apply(double p0, double p1);
}
