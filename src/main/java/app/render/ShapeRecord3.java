/*
 * A binary record holding a shape id and a flags word, read and written as two ints. Its setters
 * and getters each work on a single bit of flags.
 */
package app.render;

import doc.util.Strings;
import app.core.BigEndianWriter;
import app.core.DataReader;

public class ShapeRecord3 extends BinaryRecord4 {
    public int shapeId;
    public int flags;

    @Override
    public final void readBody(DataReader dataReader) {
        // readBody and writeBody must keep the same order, shapeId then flags, so that a written
        // record reads back unchanged.
        this.shapeId = dataReader.readInt();
        this.flags = dataReader.readInt();
    }

    @Override
    public final void writeBody(BigEndianWriter bigEndianWriter) {
        bigEndianWriter.writeInt(this.shapeId);
        bigEndianWriter.writeInt(this.flags);
    }

    /**
     * setFlipped and setMirrored change bits 128 and 64, while isAnchored and isHidden test bits
     * 1024 and 8.
     */
    public final void setFlipped(boolean z) {
        this.flags = Strings.setFlag(this.flags, 128, z);
    }

    public final void setMirrored(boolean z) {
        this.flags = Strings.setFlag(this.flags, 64, z);
    }

    public final boolean isAnchored() {
        return (this.flags & 1024) != 0;
    }

    public final boolean isHidden() {
        return (this.flags & 8) != 0;
    }

    public ShapeRecord3() {
        super(61450, 2);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Strings.appendFormat(sb, "{0}\n", super.toString());
        Strings.appendFormat(sb, "ShapeId:{0:X}, ShapeRecordFlags:{1:X} ({2})\n", this.shapeId, this.flags, this.flags);
        return sb.toString();
    }
}
