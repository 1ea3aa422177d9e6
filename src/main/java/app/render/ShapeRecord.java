/*
 * A fixed-type binary record holding six ints. readBody and writeBody both use the order version,
 * first, second, mode, third, fourth, which differs from the field order, so the two methods must
 * change together.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

public final class ShapeRecord extends BinaryRecord4 {
    public ShapeRecord() {
        // Leaves every field at 0 for readBody to fill.
        super(61458, 1);
    }

    public ShapeRecord(int recordId, int shapeId, IntQuad quad) {
        super(61458, 1);
        version = recordId;
        mode = shapeId;
        if (quad != null) {
            first = quad.first;
            second = quad.second;
            third = quad.third;
            fourth = quad.fourth;
        } else {
            first = 0;
            second = 0;
            third = -1;
            fourth = -1;
        }
    }

    @Override
    public final void readBody(DataReader reader) {
        version = reader.readInt();
        first = reader.readInt();
        second = reader.readInt();
        mode = reader.readInt();
        third = reader.readInt();
        fourth = reader.readInt();
    }

    @Override
    public final void writeBody(BigEndianWriter writer) {
        writer.writeInt(version);
        writer.writeInt(first);
        writer.writeInt(second);
        writer.writeInt(mode);
        writer.writeInt(third);
        writer.writeInt(fourth);
    }

    public int version;
    public int mode;
    public int first;
    public int second;
    public int third;
    public int fourth;
}
