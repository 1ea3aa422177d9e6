package app.core;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Structure node that writes its own object and then visits each of its kids.
 */
public abstract class ParentNode extends PdfObject
{
    /**
     * Raw list. Every element must be a VisitorBase, or write and writeKids fail with a
     * ClassCastException.
     */
    public ArrayList kids = new ArrayList();

    public abstract void writeHeader(ObjectWriter writer);
    public abstract void writeAttributes(ObjectWriter writer);

    public ParentNode(Context2 context)
    {
        super(context);
    }

    @Override
    public final void writeTo(ObjectWriter writer)
    {
        // The object's own header, attributes and footer are written before writeHeader and before
        // any kid is visited.
        writer.writeObjectHeader(this);
        this.writeAttributes(writer);
        writer.writeObjectFooter();

        this.writeHeader(writer);

        // Then visit every direct kid
        for (Iterator i = this.kids.iterator(); i.hasNext(); )
        {
            // Kids are visited in insertion order, and each one gets visitStart here.
            VisitorBase branchOrLeaf = (VisitorBase)i.next();

            branchOrLeaf.visitStart(writer);
        }
    }

    // Writes the /K array of the kids
    public final void writeKids(ObjectWriter writer)
    {
        // No kids? No kids array!
        if (this.kids.size() == 0)
        {
            // With no kids the /K key is omitted entirely rather than written as an empty array.
            return;
        }

        writer.writeRaw("/K [");

        for (Iterator i = this.kids.iterator(); i.hasNext(); )
        {
            VisitorBase branchOrLeaf = (VisitorBase)i.next();

            branchOrLeaf.visitEnd(writer);
            // Every kid, including the last, is followed by a space, e.g. two kids give "/K [a b
            // ]".
            writer.writeRaw(" ");
        }

        writer.writeRaw("]");
    }
}
