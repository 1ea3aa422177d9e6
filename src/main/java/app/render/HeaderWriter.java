/*
 * Writes a fixed header to the big-endian stream: the integer 1281, then 0.
 */
package app.render;

import app.core.BigEndianWriter;

public final class HeaderWriter extends OleFormat {
    @Override
    public final void write(BigEndianWriter stream) {
        stream.writeInt(1281);
        stream.writeInt(0);
    }
}
