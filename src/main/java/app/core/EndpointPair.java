/*
 * Holds two AffineTransform values together as a first and second entry.
 */
package app.core;

public final class EndpointPair {
    public AffineTransform first;
    public AffineTransform second;

    public EndpointPair(final AffineTransform first, final AffineTransform second) {
        this.first = first;
        this.second = second;
    }
}
