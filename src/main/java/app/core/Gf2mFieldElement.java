package app.core;

import java.math.BigInteger;

/**
 * An element of GF(2^283), reduced by z^283 + z^12 + z^7 + z^5 + 1 as Gf2mCurve283 gives it.
 */
public final class Gf2mFieldElement extends FieldElement.BinaryFieldElement {

    public Gf2mFieldElement(BigInteger x) {
        super(283, 5, 7, 12, x);
    }
}
