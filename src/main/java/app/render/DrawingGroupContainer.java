/*
 * Container record whose ShapeRecord3 child is looked up by type with findChild.
 */
package app.render;

public final class DrawingGroupContainer extends ElementGroup {
    public DrawingGroupContainer() {
        super(61444);
    }

    public final ShapeRecord3 getChildRecord() {
        return (ShapeRecord3) findChild(ShapeRecord3.class);
    }
}
