/*
 * Builder for picture shapes: setPicture must be called before buildPicture, because createShape
 * throws a RuntimeException when picture is null. buildPicture runs
 * PropertiedShapeBuilder.buildShape and casts the result to PictureShape; visible and lockAspect
 * stay on the builder.
 */
package app.text.style;

import app.slides.io.Document2;
import app.keygen.SequenceId;
import app.style.RangeValue;

public final class PictureShapeBuilder extends PropertiedShapeBuilder {
    public RangeValue picture;
    public boolean visible;
    public boolean lockAspect;

    public final PictureShapeBuilder setLockAspect(boolean value) {
        this.lockAspect = value;
        return this;
    }

    public final PictureShapeBuilder setPicture(RangeValue value) {
        this.picture = value;
        return this;
    }

    public final PictureShapeBuilder setVisible(boolean value) {
        this.visible = value;
        return this;
    }

    /**
     * Overrides the base setter to reject fit-to-frame for pictures; any call throws
     * UnsupportedOperationException.
     */
    @Override
    public final PropertiedShapeBuilder setFitToFrame(boolean value) {
        throw new UnsupportedOperationException();
    }

    {
        this.lockAspect = false;
        this.visible = true;
    }

    public PictureShapeBuilder(SequenceId id, String name) {
        super(id, name);
    }

    @Override
    public final Shape createShape(Document2 document, SequenceId id, String name) {
        // The check happens at build time, not in setPicture, so setPicture(null) only fails here.
        if (this.picture == null) {
            throw new RuntimeException("Must have picture blip");
        } else {
            return new PictureShape(document, id, name, this.picture);
        }
    }

    public final PictureShape buildPicture(Document2 document) {
        return (PictureShape) super.buildShape(document);
    }
}
