package app.core;

import java.math.BigInteger;

/**
 * A finite field that curves are defined over: its kind (1 for a prime field) and its
 * characteristic.
 */
public interface CurveParameters {
    int getKind();
    BigInteger getValue();
}
