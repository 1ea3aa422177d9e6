/*
 * Adds, doubles and negates points on a binary-field curve held as X, a stored y and one Z. The
 * stored y is not the affine y: getAffineYCoord recovers it as (y + X)·X, divided by Z when Z is
 * not one. Each operation returns a new point and leaves this one as it is. Points with X = 0 take
 * separate paths, and a result whose X comes out zero is built with y = sqrt(b). add hands equal
 * inputs to twice, and swaps operands when only this point has X = 0.
 */
package app.core;

import app.util.Helpers;

public final class BinaryPoint
    extends ECPoint.AbstractF2m
{
    /**
     * Passes when x and y are both null or both non-null, since xf != yf holds exactly then; one
     * null and one non-null throws.
     */
    public BinaryPoint( CurveParams curve, FieldElement x, FieldElement y, final boolean compressed )
    {
        super( curve, x, y );

        boolean xf = x == null;
        boolean yf = y != null;

        boolean h = xf != yf;
        if ( h == false )
        {
            throw new IllegalArgumentException( "Exactly one of the field elements is null" );
        }

        this.withCompression = compressed;
    }

    /**
     * Takes the Z coordinates in zs; twice and add always pass a one-element array.
     */
    public BinaryPoint( CurveParams curve, FieldElement x, FieldElement y, final FieldElement zs[], final boolean compressed )
    {
        super( curve, x, y, zs );

        this.withCompression = compressed;
    }

    @Override
    public final ECPoint twice()
    {
        if ( isInfinity() )
        {
            return this;
        }

        final CurveParams curve = this.curve;
        final FieldElement X1 = this.x;

        if ( X1.isZero() )
        {
            // A point with X == 0 is its own additive inverse
            return curve.getInfinity();
        }

        final FieldElement y = this.y;
        final FieldElement z = this.zs[ 0 ];

        // With Z = 1 the products by Z are skipped: L1 is just y, and Z1² is Z itself.
        final boolean zIsOne = z.isOne();
        final FieldElement L1 = zIsOne ? y : y.multiply( z );
        final FieldElement Z1Squared = zIsOne ? z : z.square();
        // T combines y, y·Z and Z² through Helpers.chainAdd; it is squared for the new X and
        // scaled by Z² for the new Z.
        final FieldElement T = Helpers.chainAdd( y, L1, Z1Squared );
        // A zero T makes the doubled x zero. That point is built with y = sqrt(b), which
        // getAffineYCoord returns unchanged for X == 0.
        if ( T.isZero() )
        {
            return new BinaryPoint( curve, T, curve.coefficientB.sqrt(), withCompression );
        }

        final FieldElement X3 = T.square();
        final FieldElement Z3 = zIsOne ? T : T.multiply( Z1Squared );

        // (y + X)² is combined with T and Z² to build the new stored y.
        final FieldElement yx = y.add( X1 );
        final FieldElement L2plus1 = yx.square();
        final FieldElement B = L2plus1.add( T ).add( Z1Squared );
        final FieldElement L3 = B.multiply( L2plus1 ).add( X3 );
        final FieldElement Y3 = L3;

        return new BinaryPoint( curve, X3, Y3, new FieldElement[] { Z3 }, this.withCompression );
    }

    @Override
    public final ECPoint add( final ECPoint b )
    {
        if ( isInfinity() )
        {
            return b;
        }
        if ( b.isInfinity() )
        {
            return this;
        }

        final CurveParams curve = this.curve;
        final FieldElement X1 = this.x;
        final FieldElement X2 = b.x;
        // Two zero-X points sum to infinity; if only this one has X = 0, the operands swap so that
        // the X2 = 0 branch below handles it.
        if ( X1.isZero() )
        {
            if ( X2.isZero() )
            {
                return curve.getInfinity();
            }
            return b.add( this );
        }

        final FieldElement L1 = this.y;
        final FieldElement Z1 = this.zs[ 0 ];
        final FieldElement L2 = b.y;
        final FieldElement Z2 = b.getZCoord( 0 );

        // Each side is scaled by the other's Z so both share a denominator: A and B are this
        // point's X and y times Z2, while Y and O are b's X and y times Z1.
        final boolean Z1IsOne = Z1.isOne();
        FieldElement Y = X2;
        FieldElement O = L2;
        if ( !Z1IsOne )
        {
            Y = X2.multiply( Z1 );
            O = L2.multiply( Z1 );
        }

        final boolean Z2IsOne = Z2.isOne();
        FieldElement A = X1;
        FieldElement B = L1;
        if ( !Z2IsOne )
        {
            A = X1.multiply( Z2 );
            B = L1.multiply( Z2 );
        }

        final FieldElement L9 = B.add( O );
        final FieldElement H = A.add( Y );
        // Equal scaled X with equal scaled y means the same point, so it is doubled; equal X alone
        // means b is this point's negative, giving infinity.
        if ( H.isZero() )
        {
            if ( L9.isZero() )
            {
                return twice();
            }

            return curve.getInfinity();
        }

        FieldElement X3, Y3, Z3;

        if ( X2.isZero() )
        {
            // b has X = 0: this point is normalized and the sum is computed in affine terms, so Z3
            // is one.
            final ECPoint p = normalize();
            final FieldElement X = p.x;
            final FieldElement L = p.getAffineYCoord();

            final FieldElement B7 = L.add( L2 ).divide( X );

            X3 = B7.square().add( B7 ).add( X ).addOne();
            if ( X3.isZero() )
            {
                return new BinaryPoint( curve, X3, curve.coefficientB.sqrt(), withCompression );
            }

            final FieldElement L3 = Helpers.chainAddFive( X, X3, B7, X3, L );
            Y3 = L3.divide( X3 ).add( X3 );
            Z3 = curve.fromBigInteger( Secp256Params.ONE );
        }
        else
        {
            // General case, with L9 = B + O and H = A + Y: X3 = L9²·A·Y.
            final FieldElement HH1 = H.square();

            final FieldElement z = L9.multiply( A );
            final FieldElement z1 = L9.multiply( Y );

            X3 = z.multiply( z1 );
            if ( X3.isZero() )
            {
                return new BinaryPoint( curve, X3, curve.coefficientB.sqrt(), withCompression );
            }

            B = L9.multiply( HH1 );
            if ( !Z2IsOne )
            {
                B = B.multiply( Z2 );
            }

            Y3 = z1.add( HH1 ).squarePlusProduct( B, L1.add( Z1 ) );

            // Z3 = L9·H²·Z2·Z1, with each Z factor skipped when it is one.
            Z3 = B;
            if ( !Z1IsOne )
            {
                Z3 = Z3.multiply( Z1 );
            }
        }

        return new BinaryPoint( curve, X3, Y3, new FieldElement[] { Z3 }, withCompression );
    }

    @Override
    public final ECPoint negate()
    {
        if ( isInfinity() )
        {
            return this;
        }

        final FieldElement string = this.x;

        if ( string.isZero() )
        {
            // A point with X == 0 is its own additive inverse
            return this;
        }

        final FieldElement y = this.y;
        final FieldElement z = this.zs[ 0 ];

        // Negation keeps X and Z and adds Z to the stored y.
        return new BinaryPoint( curve, string, y.add( z ), new FieldElement[] { z }, withCompression );
    }

    @Override
    public final FieldElement getAffineYCoord()
    {
        final FieldElement X = this.x;
        final FieldElement Y = this.y;

        // For infinity or X = 0 the stored y is returned unchanged, which is why zero-X results
        // store sqrt(b) directly.
        if ( isInfinity() || X.isZero() )
        {
            return Y;
        }

        // Otherwise the affine y is (y + X)·X, divided by Z when Z is not one.
        final FieldElement L = Y.add( X ).multiply( X );
        final FieldElement Z = this.zs[ 0 ];
        if ( !Z.isOne() )
        {
            return L.divide( Z );
        }

        return L;
    }
}
