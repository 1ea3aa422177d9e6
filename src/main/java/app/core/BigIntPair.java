package app.core;

import java.math.BigInteger;

public final class BigIntPair
    implements CipherParams
{

    public BigInteger generator;
    public BigInteger prime;
    public int c;

    /**
     * Arguments are stored swapped: the first goes to prime and the second to generator. c starts at 0.
     */
    public BigIntPair(BigInteger biginteger, BigInteger biginteger1)
    {
        generator = biginteger1;
        prime = biginteger;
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
        // c counts in both equals and hashCode, keeping them consistent; a null generator or prime throws.
        return other.prime.equals(prime) && other.generator.equals(generator) && other.c == c;
    }

    @Override
    public final int hashCode()
    {
        return (prime.hashCode() ^ generator.hashCode()) + c;
    }
}
