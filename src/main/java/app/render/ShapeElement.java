/*
 * Marker interface that adds no members to those of DualSource.
 */
package app.render;

public interface ShapeElement extends DualSource {
}
