/*
 * Abstract builder holding a shape's id, name, property chain, text body and a set of boolean
 * flags, with fluent setters. build asks the subclass's createShape for the concrete shape, then
 * assigns properties and textBody. The subclass build methods (build2, build3, buildShape) call
 * build and then add their own fields. The flags are kept on the builder only; build does not copy
 * them.
 */
package app.text.style;

import app.slides.io.Document2;
import app.keygen.SequenceId;
import app.style.PropertyContainer;
import app.style.ChainedContentBody;

public abstract class ShapeBuilder {
    public SequenceId shapeId;
    public ChainedContentBody properties;
    public String name;
    public PropertyContainer textBody;
    public boolean flagged;
    public boolean reversed;
    public boolean anchored;

    public boolean hasShadow;
    public boolean noLine;
    public boolean noFill;

    public ShapeBuilder(SequenceId id, String name) {
        this.shapeId = id;
        // Each builder starts with its own ChainedContentBody, passed by reference to every shape it
        // builds.
        this.properties = new ChainedContentBody();
        this.name = name;
        this.anchored = false;
        this.noFill = false;
        this.noLine = false;
        this.hasShadow = false;
        this.flagged = false;
        this.reversed = false;
    }

    public final ShapeBuilder setAnchored(boolean value) {
        this.anchored = value;
        return this;
    }

    /**
     * The assignments come after createShape, so they override whatever the shape's constructor
     * set for these fields; each call yields a new shape with the same textBody reference.
     */
    public Shape build(Document2 document) {
        Shape shape = this.createShape(document, this.shapeId, this.name);
        shape.properties = this.properties;
        shape.textBody = this.textBody;
        return shape;
    }

    /**
     * Same effect as setNoFill.
     */
    public final ShapeBuilder setNoFillAlt(boolean value) {
        this.noFill = value;
        return this;
    }

    /**
     * Sets the flag only; no setter here clears it.
     */
    public final ShapeBuilder markFlagged() {
        this.flagged = true;
        return this;
    }

    public final ShapeBuilder setShadow(boolean value) {
        this.hasShadow = value;
        return this;
    }

    public final ShapeBuilder setProperties(ChainedContentBody value) {
        this.properties = value;
        return this;
    }

    /**
     * Not final: ConnectionShapeBuilder and GroupShapeBuilder override it to throw.
     */
    public ShapeBuilder setTextBody(PropertyContainer value) {
        this.textBody = value;
        return this;
    }

    public final ShapeBuilder setReversed(boolean value) {
        this.reversed = value;
        return this;
    }

    public final ShapeBuilder setNoFill(boolean value) {
        this.noFill = value;
        return this;
    }

    public abstract Shape createShape(Document2 document, SequenceId id, String name);
}
