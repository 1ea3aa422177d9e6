package app.render;

/**
 * The picture bytes and name that a shape keeps among its own properties: the image under 4102
 * and its name (pibName) under 4103. Stored bytes are normalized as the image loader does.
 */
public final class ElementContentBinding implements NamedBytes {
    public DrawingElement shape;

    public ElementContentBinding(DrawingElement shape) {
        this.shape = shape;
    }

    @Override
    public final byte[] getData() {
        return (byte[]) this.shape.getRawProperty(4102);
    }

    @Override
    public final void setData(byte[] data) {
        this.shape.setRawProperty(4102, ImageLoader.normalizeImage(data));
    }

    @Override
    public final String getName() {
        return (String) this.shape.getRawProperty(4103);
    }

    @Override
    public final void setName(String name) {
        this.shape.setRawProperty(4103, name);
    }
}
