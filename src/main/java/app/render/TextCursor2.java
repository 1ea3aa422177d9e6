/*
 * A view of characters with a SlotRef position and a byte offset, where each character counts 1
 * byte when the target is compressed and 2 otherwise; toIndex and the sub-view constructor rely on
 * that width.
 */
package app.render;

public final class TextCursor2 {
    public int offset;
    public SlotRef position;
    public char[] chars;


    public TextCursor2(TextCursor2 source, int start, int end, boolean includeDummy) {
        // The sub-view copies chars [start, end), optionally followed by '\r', and shifts index by
        // start and offset by start times the width: start 3 on an uncompressed target adds 6.
        this.chars = new char[((end - start) + (includeDummy ? 1 : 0))];
        if (includeDummy) {
            this.chars[end - start] = '\r';
        }
        System.arraycopy(source.chars, start, this.chars, 0, end - start);
        this.position = new SlotRef(source.position.target, source.position.index + start);
        this.offset = source.offset + (start * (source.position.target.compressed ? 1 : 2));
    }

    public TextCursor2(char[] text, SlotRef pos, int offset) {
        this.chars = text;
        this.position = pos;
        this.offset = offset;
    }

    public final int toIndex(int charIndex) {
        return this.offset + (charIndex * (this.position.target.compressed ? 1 : 2));
    }

    public final int toPosition(int charIndex) {
        return this.position.target.buffer.start + this.position.index + charIndex;
    }

    public final boolean isRtl() {
        return !this.position.target.compressed;
    }

    public final char[] getChars() {
        return chars;
    }

}
