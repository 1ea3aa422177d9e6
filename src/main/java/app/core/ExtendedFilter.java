/*
 * A final GraphicsState2 subclass that adds no members of its own.
 */
package app.core;

public final class ExtendedFilter extends GraphicsState2 {
}
