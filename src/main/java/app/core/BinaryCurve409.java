/*
 * Defines a binary-field curve of field size 409 whose elements are GF2mElement409 values and
 * whose points are BinaryFieldPoint instances. The constructor passes 409, 87, 0, 0 to the
 * superclass, then sets a = 0, b = 1, the group order and cofactor 4. It also selects coordinate
 * system 6, the only one supportsCoordinateSystem accepts.
 */
package app.core;

import java.math.BigInteger;

public final class BinaryCurve409
    extends CurveParams.F2mCurve
{
    /**
     * Built once per curve with null coordinates; getInfinity returns this same instance on every
     * call.
     */
    public BinaryFieldPoint m_infinity = new BinaryFieldPoint( this, null, null, false );

    public BinaryCurve409()
    {
        super(409, 87, 0, 0);
        this.coefficientA = new GF2mElement409( BigInteger.valueOf( 0L ) );
        this.coefficientB = new GF2mElement409( BigInteger.valueOf( 1L ) );
        // Signum 1 reads the hex bytes as an unsigned big-endian magnitude, so the order is always
        // positive.
        this.order = new BigInteger( 1, StringUtil.hexToBytes( "7FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFE5F83B2D4EA20400EC4557D5ED3E3E7CA5B4B5C83B8E01E5FCF" ) );
        this.cofactor = BigInteger.valueOf( 4L );
        this.coordinateSystem = 6;
    }

    @Override
    public final int getFieldSize()
    {
        return 409;
    }

    @Override
    public final FieldElement fromBigInteger( final BigInteger x )
    {
        return new GF2mElement409( x );
    }

    @Override
    public final ECPoint getInfinity()
    {
        return m_infinity;
    }

    @Override
    public final CurveParams cloneCurve()
    {
        return new BinaryCurve409();
    }

    @Override
    public final ECPoint createPoint( final FieldElement x, final FieldElement y, final boolean compressed )
    {
        return new BinaryFieldPoint( this, x, y, compressed );
    }

    @Override
    public final boolean supportsCoordinateSystem( final int coordinateSystem )
    {
        switch ( coordinateSystem )
        {
            case 6:
            {
                return true;
            }
            default:
            {
                return false;
            }
        }
    }
}
