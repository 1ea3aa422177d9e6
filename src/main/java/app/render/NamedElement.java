/*
 * Document node carrying a non-null name, which is also its label. Visitors are routed to
 * visitNamedElement and their result is passed through isValidVisitorAction. The node reports type
 * 10.
 */
package app.render;

import doc.util.Strings;

public class NamedElement extends Node2 implements Labeled
{
    /**
     * Starts empty rather than null, so label never returns null.
     */
    public String name = "";

    public final void setName(String name)
    {
        // Null is rejected here and in the two-argument constructor; an empty string is still
        // allowed.
        Strings.checkNotNull(name, "name");
        this.name = name;
    }

    @Override
    public String label()
    {
        return this.name;
    }

    @Override
    public boolean accept(NodeVisitor4 visitor)
    {
        return isValidVisitorAction(visitor.visitNamedElement(this));
    }

    @Override
    public int getNodeType()
    {
        return 10;
    }

    public NamedElement(Document3 doc)
    {
        super(doc);
    }

    public NamedElement(Document3 doc, String name)
    {
        super(doc);
        Strings.checkNotNull(name, "name");
        this.name = name;
    }
}
