package app.core;

/**
 * A finite field built as an extension of a prime field by an irreducible polynomial.
 */
public interface PolynomialField {
}
