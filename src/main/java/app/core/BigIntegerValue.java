/*
 * Wraps a BigInteger as a CurveParameters value of kind 1, with equality and hash code taken from
 * the wrapped number alone.
 */
package app.core;

import java.math.BigInteger;

public final class BigIntegerValue implements CurveParameters {
    public final BigInteger value;

    public BigIntegerValue(BigInteger value) {
        this.value = value;
    }

    @Override
    public final int getKind() {
        return 1;
    }

    @Override
    public final BigInteger getValue() {
        return this.value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other)
            return true;
        // Only another BigIntegerValue can be equal, even when a different CurveParameters type
        // reports the same getValue().
        if (!(other instanceof BigIntegerValue))
            return false;
        BigIntegerValue rhs = (BigIntegerValue)other;
        return this.value.equals(rhs.value);
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }
}
