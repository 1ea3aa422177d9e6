package app.core;

/**
 * An irreducible polynomial over GF(2), given by the exponents of its terms in increasing order,
 * for example {0, 1, 4} for x^4 + x + 1.
 */
public final class PolynomialModulus {
    public final int[] exponents;

    public PolynomialModulus(int[] exponents) {
        this.exponents = exponents.clone();
    }
}
