package app.core;

/**
 * An extension of a prime field made by a polynomial, such as GF(2^m) over GF(2) with an
 * irreducible polynomial of degree m.
 */
public final class BinaryField implements PolynomialField {
    public final CurveParameters subfield;
    public final PolynomialModulus polynomial;

    public BinaryField(CurveParameters subfield, PolynomialModulus polynomial) {
        this.subfield = subfield;
        this.polynomial = polynomial;
    }
}
