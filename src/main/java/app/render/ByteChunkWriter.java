/*
 * Builds math shapes through OfficeMathConverter with the value 31 and stores each block,
 * serialized with the flag true, in the shape's own property 780.
 */
package app.render;

public final class ByteChunkWriter extends OfficeMathConverter {
    public ByteChunkWriter(Document2 doc) {
        super(doc, 31);
    }

    @Override
    public final void onShapeCreated(MathBlock mathBlock, PictureShape2 shape) {
        byte[] serialized = OfficeMathConverter.serialize(mathBlock, true);
        shape.properties.setOwn(780, serialized);
    }
}
