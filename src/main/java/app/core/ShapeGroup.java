/*
 * Groups Polyline children with an origin, scale, width and stroke. Rendering calls
 * catcher.reject(this), then super.render, then catcher.accept(this).
 */
package app.core;

public class ShapeGroup extends ContainerNode {
    public final Polyline getChildAt(int index) { return (Polyline)children.get(index); }
    /**
     * Adds the polyline through addChild and returns the int that addChild gives back.
     */
    public final int indexOfChild(Polyline polyline) { return super.addChild(polyline); }

    public int width;
    public Vector3 origin;
    public int scale;
    public StrokeStyle2 stroke;

    public ShapeGroup(Vector3 origin, int scale, int width, StrokeStyle2 stroke) {
        this.width = width;
        this.origin = origin;
        this.scale = scale;
        this.stroke = stroke;
    }

    public ShapeGroup(int width, StrokeStyle2 stroke) {
        // Uses the default origin (0, 0, 1) and scale 1.
        this(new Vector3 (0.0, 0.0, 1.0), 1, width, stroke);
    }

    @Override
    public final void render(AbstractHandler catcher) {
        catcher.reject(this);
        super.render(catcher);
        catcher.accept(this);
    }

    @Override
    public final CopyableObject childAt(int index) {
        return getChildAt(index);
    }
}
