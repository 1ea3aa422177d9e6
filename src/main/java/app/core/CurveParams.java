package app.core;

import java.math.BigInteger;

/**
 * An elliptic curve y^2 = x^3 + ax + b over a prime field, or y^2 + xy = x^3 + ax^2 + b over a
 * binary field: its coefficients, the order of its base point and the cofactor. The subclasses for
 * the named curves make their own field elements and points.
 */
public abstract class CurveParams {
    public FieldElement coefficientA;
    public FieldElement coefficientB;
    public BigInteger order;
    public BigInteger cofactor;
    /**
     * The coordinate system its points use; 0 is affine.
     */
    public int coordinateSystem;

    public abstract int getFieldSize();

    public abstract ECPoint getInfinity();

    public abstract CurveParams cloneCurve();

    public abstract ECPoint createPoint(FieldElement x, FieldElement y, boolean withCompression);

    public abstract FieldElement fromBigInteger(BigInteger x);

    public boolean supportsCoordinateSystem(int coordinateSystem) {
        return coordinateSystem == 0;
    }

    /**
     * A curve over the prime field of q elements.
     */
    public static abstract class FpCurve extends CurveParams {
        public BigInteger q;

        public FpCurve(BigInteger q) {
            this.q = q;
        }

        @Override
        public int getFieldSize() {
            return this.q.bitLength();
        }
    }

    /**
     * A curve over GF(2^m) with the reduction polynomial x^m + x^k3 + x^k2 + x^k1 + 1 (a trinomial
     * when k2 and k3 are 0).
     */
    public static abstract class F2mCurve extends CurveParams {
        public int m;
        public int k1;
        public int k2;
        public int k3;

        public F2mCurve(int m, int k1, int k2, int k3) {
            this.m = m;
            this.k1 = k1;
            this.k2 = k2;
            this.k3 = k3;
        }

        @Override
        public int getFieldSize() {
            return this.m;
        }
    }

    /**
     * A prime field curve given by its parameters, as read from a key's encoded domain. It
     * carries the parameters only: no point arithmetic is written for such curves.
     */
    public static class PrimeCurveParams extends FpCurve {

        public PrimeCurveParams(BigInteger q, BigInteger a, BigInteger b, BigInteger order, BigInteger cofactor) {
            super(q);
            this.coefficientA = this.fromBigInteger(a);
            this.coefficientB = this.fromBigInteger(b);
            this.order = order;
            this.cofactor = cofactor;
        }

        @Override
        public FieldElement fromBigInteger(BigInteger x) {
            return new FieldElement.PrimeFieldElement(this.q, FieldElement.PrimeFieldElement.calculateResidue(this.q), x);
        }

        @Override
        public CurveParams cloneCurve() {
            return new PrimeCurveParams(this.q, this.coefficientA.toBigInteger(), this.coefficientB.toBigInteger(), this.order, this.cofactor);
        }

        @Override
        public ECPoint getInfinity() {
            throw new UnsupportedOperationException("Points of a curve given by its parameters are not supported.");
        }

        @Override
        public ECPoint createPoint(FieldElement x, FieldElement y, boolean withCompression) {
            throw new UnsupportedOperationException("Points of a curve given by its parameters are not supported.");
        }
    }

    /**
     * A binary field curve given by its parameters, as read from a key's encoded domain. It
     * carries the parameters only: no point arithmetic is written for such curves.
     */
    public static class BinaryCurveParams extends F2mCurve {

        public BinaryCurveParams(int m, int k1, int k2, int k3, BigInteger a, BigInteger b, BigInteger order, BigInteger cofactor) {
            super(m, k1, k2, k3);
            this.coefficientA = this.fromBigInteger(a);
            this.coefficientB = this.fromBigInteger(b);
            this.order = order;
            this.cofactor = cofactor;
        }

        @Override
        public FieldElement fromBigInteger(BigInteger x) {
            return new FieldElement.BinaryFieldElement(this.m, this.k1, this.k2, this.k3, x);
        }

        @Override
        public CurveParams cloneCurve() {
            return new BinaryCurveParams(this.m, this.k1, this.k2, this.k3, this.coefficientA.toBigInteger(), this.coefficientB.toBigInteger(), this.order, this.cofactor);
        }

        @Override
        public ECPoint getInfinity() {
            throw new UnsupportedOperationException("Points of a curve given by its parameters are not supported.");
        }

        @Override
        public ECPoint createPoint(FieldElement x, FieldElement y, boolean withCompression) {
            throw new UnsupportedOperationException("Points of a curve given by its parameters are not supported.");
        }
    }
}
