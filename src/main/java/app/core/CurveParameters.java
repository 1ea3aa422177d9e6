package app.core;

import java.math.BigInteger;

/**
 * Supplies the group order and cofactor of a curve.
 */
public interface CurveParameters {
    int getCofactor();
    BigInteger getOrder();
}
