package app.core;

import java.math.BigInteger;

/**
 * An element of GF(2^233) reduced by z^233 + z^74 + 1, the field of BinaryCurve233.
 */
public final class BinaryFieldElement extends FieldElement.BinaryFieldElement {
    public BinaryFieldElement(BigInteger value) {
        super(233, 74, 0, 0, value);
    }
}
