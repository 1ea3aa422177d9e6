package app.core;

/**
 * A structure element of a tagged PDF: its structure type, the text that stands for it, its
 * parent and its kids. It is written as its own object, and its parent's /K names it by reference.
 */
public final class ObjectSource extends ParentNode {
    public final String type;
    public final String data;
    public ParentNode parent;

    public ObjectSource(Context2 context, String type, String data) {
        super(context);
        this.type = type;
        this.data = data;
    }

    /**
     * Writes this element and then, through their start visits, its kids.
     */
    public final void visit(ObjectWriter writer) {
        this.writeTo(writer);
    }

    /**
     * What the parent's kids array holds for this element: its reference.
     */
    public final String getContent() {
        return this.getReference();
    }

    @Override
    public final void writeAttributes(ObjectWriter writer) {
        writer.writeRaw("<<");
        writer.writeNameValue("/Type", "/StructElem");
        writer.writeNameValue("/S", "/" + this.type);
        if (this.parent != null) {
            writer.writeNameValue("/P", this.parent.getReference());
        }
        if (StringUtil.hasText(this.data)) {
            writer.writeUnicodeEntry("/Alt", this.data);
        }
        this.writeKids(writer);
        writer.writeRaw(">>");
    }

    @Override
    public final void writeHeader(ObjectWriter writer) {
    }
}
