/*
 * Represents an inline markup node identified by an element name and a namespace URI, with
 * inline-level children and attributes stored by name. Visitors receive a start callback and an
 * end callback through two separate methods, and accept delegates to acceptVisitor. Cloning gives
 * the copy its own attribute list, and both setters pass their value through a null check before
 * storing it.
 */
package app.render;

import doc.util.Strings;

/** 
 Inline markup element identified by an element name and a namespace URI.
*/
public class NamespacedElement extends ParentNode<Node2> implements MarkupNode
{
	    public String element = "";

	    public String uri = "";

	    public RtfRunList attributes = new RtfRunList();

	    @Override
	    public final boolean canAcceptChild(Node2 child)
	    {
	        return DocumentWriterHelper.isInlineLevel(child);
	    }

	    @Override
	    public final Node2 cloneNode(boolean deep, PairVisitor visitor)
	   {
	        NamespacedElement copy = (NamespacedElement)super.cloneNode(deep, visitor);

	        // The copy gets a new list, so later changes to its attributes do not reach the
	        // original. Each attribute is then copied and stored under its name.
	        copy.attributes = new RtfRunList();

	        for (Attribute attribute : attributes)
	        {
	            Attribute attr = attribute.copy();
	            copy.attributes.runs.put(attr.name, attr);
	        }

	        return copy;
	    }

	    @Override
	    public final int acceptVisitorResult(NodeVisitor4 visitor)
	    {
	        return visitor.visitSmartTagStart(this);
	    }

	    @Override
	    public final int visitAction(NodeVisitor4 visitor)
	    {
	        return visitor.visitSmartTagEnd(this);
	    }

	    @Override
	    public boolean accept(NodeVisitor4 visitor)
	    {
	        return acceptVisitor(visitor);
	    }

	    public NamespacedElement(Document3 doc)
	    {
	        super(doc);
	    }
	    
	    @Override
	    public int getNodeType()
	    {
	        return 27;
	    }

	    public String getElement()
	    {
	        return this.element;
	    }

	    public String getUri()
	    {
	        return this.uri;
	    }

	   public void setElement(String value)
	    {
	        Strings.checkNotNull(value, "Element");
	        this.element = value;
	    }

	    public void setUri(String value)
	    {
	        Strings.checkNotNull(value, "Uri");
	        this.uri = value;
	    }

	    @Override
	    @Deprecated
	    public int getLevel()
	   {
	        return 1;
	   }
	}
