/*
 * Position source whose Y coordinate is whatever the subclass's getValue returns; it also keeps
 * the parent anchors for subclasses.
 */
package app.render;

public abstract class FloatValueBase implements PositionSource {
    public ConstraintAnchors parent;

    public FloatValueBase(ConstraintAnchors parent, int kind) {
        this.parent = parent;
    }

    @Override
    public abstract float getValue();

    @Override
    public final float getY() {
        return this.getValue();
    }
}
