/*
 * Holds one int and, on writeTo, passes it unchanged to the writer's writeInt.
 */
package app.render;

import app.core.BigEndianWriter;

public final class IntValueWriter implements RecordWriter {
    public int value;

    public IntValueWriter(int value2) {
        this.value = value2;
    }

    @Override // app.render.RecordWriter
    public final void writeTo(BigEndianWriter out) {
        out.writeInt(this.value);
    }
}
