/*
 * Matches the bullet character U+2022 by passing it to CharMatcher.
 */
package app.render;

public final class BulletMarker extends CharMatcher {
    public BulletMarker() {
        super('\u2022');
    }
}
