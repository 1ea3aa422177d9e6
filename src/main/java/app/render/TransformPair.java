/*
 * Mutable pair of affine transforms; the constructor stores both references as given, nulls
 * included.
 */
package app.render;

import app.core.AffineTransform;

public final class TransformPair {
    public AffineTransform first;
    public AffineTransform second;

    public TransformPair(AffineTransform first, AffineTransform second) {
        this.first = first;
        this.second = second;
    }
}
