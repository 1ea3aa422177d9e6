/*
 * Named reference whose createValue renders shape with paint into a new empty ByteBuffer2, calls
 * setValue(0L) on it, and returns it; the superclass gets null as its first argument.
 */
package app.render;

import app.core.ByteBuffer2;

/**
 * Shape.
 */
public final class ShapeNode extends AbstractNamedRef
{
    public Placement shape;
    public SaveOptions paint;
    
    /**
     * Creates the value.
     */
    @Override
    public final ByteBuffer2 createValue() {
        final ByteBuffer2 result = new ByteBuffer2(0);
        this.shape.render(result, this.paint);
        result.setValue(0L);
        return result;
    }
    
    public ShapeNode(final String ownerUri, final String elementId, final Placement shape, final SaveOptions paint) {
        super(null, ownerUri, elementId);
        this.shape = shape;
        this.paint = paint;
    }
}
