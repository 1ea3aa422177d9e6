/*
 * Passes 61449 and 1 to BinaryRecord4 and reads four ints as left, top, right and bottom edges. It
 * keeps the origin packed in left and the width and height packed in right. writeBody adds them
 * back, taking the low 32 bits of each field as the first value and the high 32 bits as the
 * second.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;
import app.core.DateParseHelper;
import doc.util.Strings;

public final class BorderBoxProperty extends BinaryRecord4 {

    public long left;
    public long right;

    public BorderBoxProperty()
    {
        super(61449, 1);
        this.left = this.right = 0L;
    }

    @Override
    public final void readBody(DataReader reader)
    {
        int left1 = reader.readInt();
        int top1 = reader.readInt();
        int right1 = reader.readInt();
        int bottom1 = reader.readInt();
        this.left = Strings.packPoint(left1, top1);
        // Edges 10, 20, 110, 70 store a size of 100 by 50, and writeBody writes 10, 20, 110, 70
        // again.
        this.right = DateParseHelper.packInts(right1 - left1, bottom1 - top1);
    }

    @Override
    public final void writeBody(BigEndianWriter writer)
    {
        int x = (int)this.left;
        int y = (int)(this.left >> 32);
        int x2 = (int)this.left + (int)this.right;
        int y2 = (int)(this.left >> 32) + (int)(this.right >>> 32);
        writer.writeInt(x);
        writer.writeInt(y);
        writer.writeInt(x2);
        writer.writeInt(y2);
    }
}
