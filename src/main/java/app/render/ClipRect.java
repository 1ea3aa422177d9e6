/*
 * Keeps a rectangle as left, top, width and height, while its record body is written as four
 * 16-bit values: left, top, right and bottom.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

public final class ClipRect extends BinaryRecord4 {
    public int left;
    public int top;
    public int width;
    public int height;

    public ClipRect() {
        super('\uf00f', 0);
    }

    @Override
    public final void readBody(DataReader reader) {
        this.left = reader.readWord();
        this.top = reader.readWord();
        // Right 50 with left 10 reads as width 40; writeBody adds it back.
        this.width = reader.readWord() - this.left;
        this.height = reader.readWord() - this.top;
    }

    @Override
    public final void writeBody(BigEndianWriter writer) {
        writer.writeShort((short) this.left);
        writer.writeShort((short) this.top);
        // Each value is cast to short, so a right edge above 32767 keeps only its low 16 bits.
        writer.writeShort((short) (this.left + this.width));
        writer.writeShort((short) (this.top + this.height));
    }
}
