/*
 * Binary record with two ints, shapeCount then spidLast; readBody and writeBody keep that same
 * order, which must stay matched for a written record to read back.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;
import doc.util.Strings;

public class ShapeCountRecord extends BinaryRecord4 {

    public int shapeCount;
    public int spidLast;

    public ShapeCountRecord() {
        super(61448, 0);
    }

    @Override
    public final void readBody(DataReader reader) {
        this.shapeCount = reader.readInt();
        this.spidLast = reader.readInt();
    }

    @Override
    public final void writeBody(BigEndianWriter writer) {
        writer.writeInt(this.shapeCount);
        writer.writeInt(this.spidLast);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Strings.appendFormat(sb, "{0}\n", super.toString());
        // spidLast uses the X specifier, uppercase hex in this brace format style, so 1025 shows
        // as 401.
        Strings.appendFormat(sb, "ShapeCount:{0}, SpidLast:{1:X}\n", this.shapeCount, this.spidLast);
        return sb.toString();
    }
}
