package app.render;

import app.core.BigEndianWriter;

/**
 * The 22-byte entry that a binary Word document keeps for each text box story: the reuse count
 * and flag, which stay 0, and the story's shape id.
 */
public final class TextBoxEntry implements RecordWriter {
    public int storyId;

    @Override
    public final void writeTo(BigEndianWriter out) {
        out.writeInt(0);
        out.writeInt(0);
        out.writeShort((short) 0);
        out.writeInt(0);
        out.writeInt(this.storyId);
        out.writeInt(0);
    }
}
