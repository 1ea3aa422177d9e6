package app.render;

/**
 * One guide formula of a shape: kind selects the operation and offset, count and width are its
 * three operands. Bits 0x20, 0x40 and 0x80 of flags mark an operand that names an earlier guide
 * or an adjust value instead of holding a number.
 */
public final class StyleFlags2 {
    public int kind;
    public int flags;
    public int offset;
    public int count;
    public int width;

    /**
     * The first operand is a reference.
     */
    public final boolean isSpacing() {
        return (this.flags & 0x20) != 0;
    }

    /**
     * The second operand is a reference.
     */
    public final boolean isHidden() {
        return (this.flags & 0x40) != 0;
    }
}
