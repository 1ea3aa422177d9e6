/*
 * Abstract builder base that adds a lockable flag and build2, which runs ShapeBuilder.build and
 * narrows the result to SimpleShape.
 */
package app.text.style;

import app.slides.io.Document2;
import app.keygen.SequenceId;

public abstract class BorderColor extends ShapeBuilder {
    public boolean locked = false;

    public BorderColor(SequenceId id, String name) {
        super(id, name);
    }

    /**
     * The cast throws ClassCastException if the subclass's createShape returns a shape that is not
     * a SimpleShape.
     */
    public SimpleShape build2(Document2 shapeBuilder) {
        return (SimpleShape) super.build(shapeBuilder);
    }

    public final BorderColor setLocked(boolean value) {
        this.locked = value;
        return this;
    }
}
