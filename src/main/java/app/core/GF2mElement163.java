package app.core;

import java.math.BigInteger;

/**
 * An element of GF(2^163), reduced by z^163 + z^7 + z^6 + z^3 + 1 as BinaryCurve163 gives it.
 */
public final class GF2mElement163 extends FieldElement.BinaryFieldElement {

    public GF2mElement163(BigInteger x) {
        super(163, 3, 6, 7, x);
    }
}
