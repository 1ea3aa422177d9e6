/*
 * Abstract base type with no members beyond a public no-argument constructor.
 */
package app.core;

public abstract class AbstractMarker {
    public AbstractMarker() {
    }
}
