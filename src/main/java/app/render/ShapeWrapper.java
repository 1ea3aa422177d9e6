/*
 * Adapts a DrawingElement to ValueReader, storing its width and height at construction as two
 * floats packed into one long. readDouble returns the width and numericValue the height, each
 * after calling release; the other overrides forward to the element or return constants.
 */
package app.render;

import doc.util.Strings;

public final class ShapeWrapper extends ValueReader {
    public DrawingElement wrapped;

    @Override
    public final boolean isLocked() {
        // Locked means wrap type 0, an inline shape.
        return this.wrapped.getWrapType() == 0;
    }

    public ShapeWrapper(DrawingElement sh) {
        this.wrapped = sh;
        // The size is read only once here, so later changes to the element's size do not reach
        // cachedValue.
        this.cachedValue = Strings.packFloats((float)sh.getWidth(), (float)sh.getHeight());
    }

    @Override
    public final String getLabel() {
        return this.wrapped.getName();
    }

    @Override
    public final boolean isSet() {
        // Casts the element to PictureShape2; an element of another type throws
        // ClassCastException.
        return ((PictureShape2)this.wrapped).isShadowWrapped();
    }

    @Override
    public final double readDouble() {
        this.release();
        return (double) Float.intBitsToFloat((int)this.cachedValue);
    }

    @Override
    public final void setOwner(LayoutBox4 owner) {
        this.owner = owner;
    }

    @Override
    public final String getName() {
        return this.wrapped.getTitle();
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final boolean isPresent() {
        return this.wrapped.isHidden();
    }

    @Override
    public final boolean isVisible() {
        return false;
    }

    @Override
    public final Node2 currentNode() {
        return this.wrapped;
    }

    @Override
    public final boolean isFlagged() {
        return this.wrapped.hasContent();
    }

    @Override
    public final double numericValue() {
        this.release();
        return Strings.highFloat(this.cachedValue);
    }
}
