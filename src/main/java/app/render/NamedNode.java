package app.render;

import doc.util.Strings;

/**
 * Node associated with a name.
 */
public class NamedNode extends Node2 implements Labeled {
    /**
     * The name of the node.
     */
    public String name;

    /**
     * Bits 0-6 hold the index, bits 8-14 the level, and bit 15 marks that either was set.
     */
    public int flags;

    /**
     * Construct a new instance.
     *
     * @param doc The containing document tree.
     */
    public NamedNode(Document3 doc) {
        super(doc);
        name = "";
    }

    /**
     * Construct a new instance, with the specified name and flags.
     *
     * @param doc The containing document tree.
     * @param name The name for this node.
     * @param flags The flags for this node.
     */
    public NamedNode(Document3 doc, String name, int flags) {
        super(doc);
        Strings.checkNotNull(name, "name");
        this.name = name;
        this.flags = flags;
    }

    /**
     * Set the name of the node.
     *
     * @param value The new name.
     */
    public final void setName(String value) {
        Strings.checkNotNull(value, "name");
        name = value;
    }

    /**
     * Set the level, kept in bits 8 to 14 of the flags.
     *
     * @param value The new level.
     */
    public final void setLevel(int value) {
        // Only the low 7 bits are kept, so a level of 130 is stored as 2; setting it also sets bit
        // 15.
        flags = (flags & ~0x7F00) |
                ((value & 0x7F) << 8) | 0x8000;
    }

    /**
     * Set the index, kept in the low 7 bits of the flags.
     *
     * @param value The new index.
     */
    public final void setIndex(int value) {
        // Like setLevel, this keeps only 7 bits and sets bit 15.
        flags = (flags & ~0x7F) | (value & 0x7F) | 0x8000;
    }

    public final int getLevel() {
        return (flags & 0x7F00) >> 8;
    }

    /**
     * Bit 15 is set by setIndex too, so this is also true after only an index was set.
     */
    public final boolean hasLevel() {
        return (flags & 0x8000) == 0x8000;
    }

    /**
     * A hidden bookmark: its name starts with an underscore, as Word's own (_Toc, _Ref) do.
     */
    public final boolean isHidden() {
        return name != null && name.startsWith("_");
    }

    @Override
    public String label() {
        return name;
    }

    @Override
    public boolean accept(NodeVisitor4 visitor) {
        return isValidVisitorAction(visitor.visitNamedNode(this));
    }

    @Override
    public int getNodeType() {
        return 9;
    }

    @Override
    public String getText() {
        return "";
    }
}
