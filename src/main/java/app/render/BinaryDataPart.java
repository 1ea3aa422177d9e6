/*
 * Stores each MathBlock, serialized by OfficeMathConverter.serialize, as property 780 of the
 * picture shape created for it.
 */
package app.render;

public final class BinaryDataPart extends OfficeMathConverter {

    @Override
    public final void onShapeCreated(MathBlock node, PictureShape2 shape) {
        byte[] data = OfficeMathConverter.serialize(node, false);
        shape.properties.setProperty(780, data);
    }

    public BinaryDataPart(Document2 doc) {
        super(doc, 10);
    }
}
