package app.core;

import java.math.BigInteger;

public final class BigIntPair
    implements CipherParams
{

    public BigInteger a;
    public BigInteger b;
    public int c;

    /**
     * Arguments are stored swapped: the first goes to b and the second to a. c starts at 0.
     */
    public BigIntPair(BigInteger biginteger, BigInteger biginteger1)
    {
        a = biginteger1;
        b = biginteger;
        c = 0;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (!(obj instanceof BigIntPair))
        {
            return false;
        }
        BigIntPair other = (BigIntPair)obj;
        // c counts in both equals and hashCode, keeping them consistent; a null a or b throws.
        return other.b.equals(b) && other.a.equals(a) && other.c == c;
    }

    @Override
    public final int hashCode()
    {
        return (b.hashCode() ^ a.hashCode()) + c;
    }
}
