package app.core;

import java.math.BigInteger;

/**
 * A point of an elliptic curve, in the coordinate system of its curve: x and y, and the Z values
 * that system keeps in zs (none for affine points). The point at infinity has no x and y. The
 * subclasses for each curve do the arithmetic; normalize brings a point back to affine x and y.
 *
 * Coordinate systems, as CurveParams.coordinateSystem numbers them: 0 affine, 1 homogeneous
 * (x = X/Z, y = Y/Z), 2 to 4 Jacobian (x = X/Z^2, y = Y/Z^3), 5 lambda-affine, 6 lambda-projective
 * (x = X/Z, and y holds L/Z, from which getAffineYCoord computes y).
 */
public abstract class ECPoint {
    public CurveParams curve;
    public FieldElement x;
    public FieldElement y;
    public FieldElement[] zs;
    public boolean withCompression;

    protected ECPoint(CurveParams curve, FieldElement x, FieldElement y) {
        this(curve, x, y, initialZCoords(curve));
    }

    protected ECPoint(CurveParams curve, FieldElement x, FieldElement y, FieldElement[] zs) {
        this.curve = curve;
        this.x = x;
        this.y = y;
        this.zs = zs;
    }

    /**
     * Z = 1 for each Z value the curve's coordinate system keeps; Jacobian-modified also keeps
     * a*Z^4, which is a.
     */
    public static FieldElement[] initialZCoords(CurveParams curve) {
        int system = curve == null ? 0 : curve.coordinateSystem;
        if (system == 0 || system == 5) {
            return new FieldElement[0];
        }
        FieldElement one = curve.fromBigInteger(BigInteger.ONE);
        if (system == 4) {
            return new FieldElement[] { one, curve.coefficientA };
        }
        return new FieldElement[] { one };
    }

    public abstract ECPoint add(ECPoint b);

    public abstract ECPoint twice();

    public abstract ECPoint negate();

    public boolean isInfinity() {
        return x == null || y == null;
    }

    public final FieldElement getZCoord(int index) {
        return index < 0 || index >= zs.length ? null : zs[index];
    }

    public final int getCoordinateSystem() {
        return curve == null ? 0 : curve.coordinateSystem;
    }

    public final boolean isNormalized() {
        int system = getCoordinateSystem();
        return system == 0 || system == 5 || isInfinity() || zs[0].isOne();
    }

    /**
     * The same point with Z = 1, so that x and y are affine (y is lambda under system 6).
     */
    public ECPoint normalize() {
        if (isNormalized()) {
            return this;
        }
        FieldElement zInverse = zs[0].invert();
        switch (getCoordinateSystem()) {
            case 1:
            case 6:
                return curve.createPoint(x.multiply(zInverse), y.multiply(zInverse), withCompression);
            case 2:
            case 3:
            case 4: {
                FieldElement zInverse2 = zInverse.square();
                return curve.createPoint(x.multiply(zInverse2), y.multiply(zInverse2.multiply(zInverse)), withCompression);
            }
            default:
                throw new IllegalStateException("Unknown coordinate system");
        }
    }

    public FieldElement getAffineXCoord() {
        return normalize().x;
    }

    /**
     * The affine y; the binary curve points override it to turn lambda into y.
     */
    public FieldElement getAffineYCoord() {
        return normalize().y;
    }

    /**
     * A point of a curve over a prime field.
     */
    public static abstract class AbstractFp extends ECPoint {
        protected AbstractFp(CurveParams curve, FieldElement x, FieldElement y) {
            super(curve, x, y);
        }

        protected AbstractFp(CurveParams curve, FieldElement x, FieldElement y, FieldElement[] zs) {
            super(curve, x, y, zs);
        }
    }

    /**
     * A point of a curve over GF(2^m).
     */
    public static abstract class AbstractF2m extends ECPoint {
        protected AbstractF2m(CurveParams curve, FieldElement x, FieldElement y) {
            super(curve, x, y);
        }

        protected AbstractF2m(CurveParams curve, FieldElement x, FieldElement y, FieldElement[] zs) {
            super(curve, x, y, zs);
        }
    }
}
