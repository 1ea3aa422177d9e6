/*
 * Describes one fixed binary-field elliptic curve with field size 571. The constructor fills the
 * inherited coefficients (a = 1, b = curveB), group order, cofactor 2 and coordinate system 6 from
 * constants. The overrides create field elements and points of the 571-specific types, each bound
 * to this instance, and cloneCurve builds a fresh curve instead of copying state.
 */
package app.core;

import java.math.BigInteger;

public final class BinaryCurve571 extends CurveParams.F2mCurve {
    public static final BinaryFieldElement571 curveB = new BinaryFieldElement571(new BigInteger(1, StringUtil.hexToBytes("02F40E7E2221F295DE297117B7F3D62F5C6A97FFCB8CEFF1CD6BA8CE4A9A18AD84FFABBD8EFA59332BE7AD6756A66E294AFD185A78FF12AA520E4DE739BACA0C7FFEFF7F2955727A")));
    /**
     * Computed once when the class loads; it must stay after curveB, because static fields
     * initialize in textual order and curveB would still be null here otherwise.
     */
    public static final BinaryFieldElement571 curveBInverse = (BinaryFieldElement571)curveB.invert();

    public BinaryPoint571 infinity;

    public BinaryCurve571() {
        super(571, 2, 5, 10);
        this.infinity = new BinaryPoint571(this, null, null, false);
        this.coefficientA = new BinaryFieldElement571(BigInteger.valueOf(1L));
        this.coefficientB = curveB;
        this.order = new BigInteger(1, StringUtil.hexToBytes("03FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFE661CE18FF55987308059B186823851EC7DD9CA1161DE93D5174D66E8382E9BB2FE84E47"));
        this.cofactor = BigInteger.valueOf(2L);
        this.coordinateSystem = 6;
    }

    @Override
    public final int getFieldSize() {
        return 571;
    }

    @Override
    public final ECPoint getInfinity() {
        return this.infinity;
    }

    @Override
    public final FieldElement fromBigInteger(BigInteger x) {
        return new BinaryFieldElement571(x);
    }

    @Override
    public final CurveParams cloneCurve() {
        return new BinaryCurve571();
    }

    @Override
    public final boolean supportsCoordinateSystem(int coord) {
        return 6 == coord;
    }

    @Override
    public final ECPoint createPoint(FieldElement x, FieldElement y, boolean withCompression) {
        return new BinaryPoint571(this, x, y, withCompression);
    }

}
