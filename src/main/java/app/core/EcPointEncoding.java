package app.core;

import java.math.BigInteger;

/**
 * A point of a curve as a public key holds it (SEC 1): 0x00 for infinity, 0x04 with x and y,
 * 0x02 or 0x03 with x only and the parity of y in the tag, or 0x06 or 0x07 with both.
 */
public final class EcPointEncoding {
    public CurveParams curve;
    public byte[] encoded;

    public EcPointEncoding(CurveParams curve, byte[] encoded) {
        this.curve = curve;
        this.encoded = encoded;
    }

    public final byte[] getEncoded() {
        return encoded;
    }

    public final ECPoint toPoint() {
        int length = (curve.getFieldSize() + 7) / 8;
        int type = encoded.length == 0 ? -1 : encoded[0];
        switch (type) {
            case 0x00:
                if (encoded.length != 1) {
                    break;
                }
                return curve.getInfinity();
            case 0x02:
            case 0x03:
                if (encoded.length != length + 1) {
                    break;
                }
                return decompress(element(1, length), type == 0x03);
            case 0x04:
            case 0x06:
            case 0x07:
                if (encoded.length != 2 * length + 1) {
                    break;
                }
                return createPoint(element(1, length), element(1 + length, length));
            default:
                break;
        }
        throw new IllegalArgumentException("Invalid point encoding 0x" + Integer.toString(type & 0xFF, 16));
    }

    public final FieldElement element(int offset, int length) {
        byte[] bytes = new byte[length];
        System.arraycopy(encoded, offset, bytes, 0, length);
        return curve.fromBigInteger(new BigInteger(1, bytes));
    }

    /**
     * The point from affine x and y; the points of lambda coordinates (systems 5 and 6) keep
     * L = y / x + x in place of y.
     */
    public final ECPoint createPoint(FieldElement x, FieldElement y) {
        int system = curve.coordinateSystem;
        if ((system == 5 || system == 6) && !x.isZero()) {
            y = y.divide(x).add(x);
        }
        return curve.createPoint(x, y, false);
    }

    /**
     * y from x: a square root of x^3 + ax + b over a prime field; over GF(2^m), y = x·z with
     * z^2 + z = x + a + b/x^2, which the half-trace solves for odd m.
     */
    public final ECPoint decompress(FieldElement x, boolean yOdd) {
        FieldElement y;
        if (curve instanceof CurveParams.F2mCurve) {
            if (x.isZero()) {
                y = curve.coefficientB.sqrt();
            } else {
                FieldElement beta = x.add(curve.coefficientA).add(curve.coefficientB.divide(x.square()));
                FieldElement z = beta;
                int m = curve.getFieldSize();
                for (int i = 1; i <= (m - 1) / 2; i++) {
                    z = z.square().square().add(beta);
                }
                if (!z.square().add(z).add(beta).isZero()) {
                    throw new IllegalArgumentException("Invalid point compression");
                }
                if (z.testBitZero() != yOdd) {
                    z = z.addOne();
                }
                y = x.multiply(z);
            }
        } else {
            FieldElement rhs = x.square().add(curve.coefficientA).multiply(x).add(curve.coefficientB);
            y = rhs.sqrt();
            if (y == null) {
                throw new IllegalArgumentException("Invalid point compression");
            }
            if (y.testBitZero() != yOdd) {
                y = y.negate();
            }
        }
        return createPoint(x, y);
    }
}
