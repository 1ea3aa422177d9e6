package app.render;

/**
 * A function of one number, as a formula's unary operator applies it.
 */
public interface Transform3 {
    double apply(double value);
}
