/*
 * Passes 13 to the base writer and encodes each int as a new ByteAttribute.
 */
package app.render;

public final class ByteAttributeFactory extends BinaryChunkWriter {
    public ByteAttributeFactory() {
        super(13);
    }

    @Override
    public final Object encode(int i) {
        return new ByteAttribute(i);
    }
}
