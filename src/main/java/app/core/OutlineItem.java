/*
 * Writes one outline entry as a dictionary of title, tree links, child count and destination, then
 * writes its children in turn, so a whole subtree comes out depth-first.
 */
package app.core;

public final class OutlineItem extends PdfObject {

    public OutlineItem parent;
    public OutlineItem prev;
    public OutlineItem next;
    public OutlineItem first;
    public OutlineItem last;

    public NamedFontEntry dest;
    public boolean open;
    
    public OutlineItem(Context2 doc, NamedFontEntry dest, boolean open) {
        super(doc);
        this.dest = dest;
        this.open = open;
    }
    
    @Override
    public final void writeTo(ObjectWriter writer) {

        int count;

        prepare();

        writer.currentObject = null;
        writer.writeObjectHeader(this);
        writer.writeRaw("<<");
        // An item without a non-empty destination name gets a single space as its title.
        writer.writeUnicodeEntry("/Title", (dest != null && StringUtil.isNotEmpty(dest.name) ? dest.name : " "));
        // parent must be set before writing; only the sibling and child links are optional.
        writer.writeNameValue("/Parent", parent.getReference());

        if (prev != null) writer.writeNameValue("/Prev", prev.getReference());
        if (next != null) writer.writeNameValue("/Next", next.getReference());
        if (first != null) writer.writeNameValue("/First", first.getReference());
        if (last != null) writer.writeNameValue("/Last", last.getReference());
        // Count is the number of direct children: three children give 3 when open and -3 when
        // closed.
        if (first != null) {
            count = 0;
            for (OutlineItem child = first; child != null; child = child.next)
                ++count;
            // A negative count marks a closed outline item.
            writer.writeIntEntry("/Count", (open ? count : -count));
        }

        if (dest != null && dest.value != null) {
            writer.writeRaw("/Dest");
            dest.value.write(writer);
        }

        writer.writeRaw(">>");
        writer.writeObjectFooter();

        // Children are written after this object's footer, each recursing into its own children.
        for (OutlineItem child = first; child != null; child = child.next)
            child.writeTo(writer);
    }
}
