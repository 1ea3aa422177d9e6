/*
 * A final ShapeSpec subclass that declares no members of its own.
 */
package app.render;

public final class DefaultLayoutConfig extends ShapeSpec {
}
