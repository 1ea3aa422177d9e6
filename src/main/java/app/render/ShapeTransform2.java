/*
 * Wraps a required drawing element together with a packed size, a bounds rectangle and a scale.
 * toPackedPoint maps a rectangle at (0,0) with the packed size through the shape's toAbsoluteRect
 * and packs the resulting corner. getBounds returns origin, which starts as Rect2.EMPTY.
 */
package app.render;

import doc.util.Strings;
import app.core.Rect2;

public final class ShapeTransform2 implements BoundsProvider, Cloneable
{
    public DrawingElement shape;
    public long packedPoint;
    public Rect2 origin;
    public PointList metrics;
    public float scale;
    
    public ShapeTransform2(final DrawingElement shape) {
        super();
        this.packedPoint = 0L;
        this.origin = Rect2.EMPTY;
        if (shape == null) {
            throw new NullPointerException("shape");
        }
        this.shape = shape;
        // For kind 1 the scale starts as the shape's width; for other kinds it stays 0.
        if (shape.kind == 1) {
            this.scale = (float)shape.getWidth();
        }
    }
    
    /**
     * Both branches test the same property types, 4 and 5, so the result depends only on that type
     * and not on kind.
     */
    public final boolean isClosedShape() {
        if (this.shape.kind == 0 && (this.shape.properties.getType() == 4 || this.shape.properties.getType() == 5)) {
            return true;
        }
        if (this.shape.kind != 0 && (this.shape.properties.getType() == 4 || this.shape.properties.getType() == 5)) {
            return true;
        }
        return false;
    }
    
    public final long toPackedPoint() {
        // The low 32 bits of packedPoint are the width; with packedPoint 0 the rectangle has zero
        // size at the origin.
        final Rect2 ret = this.shape.toAbsoluteRect(new Rect2(0.0f, 0.0f, Float.intBitsToFloat((int)this.packedPoint), Strings.unpackSecond(this.packedPoint)));
        return Strings.packFloats(ret.x, ret.y);
    }
    
    @Override
    public final Rect2 getBounds() {
        return this.origin;
    }
}
