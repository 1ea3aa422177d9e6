/*
 * A final ShapeSpec subtype that adds no members of its own.
 */
package app.render;

public final class ExtendedShapeSpec extends ShapeSpec
{
}
