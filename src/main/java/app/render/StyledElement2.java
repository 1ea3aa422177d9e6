/*
 * An element node with a tag, an attribute registry and child nodes, which also answers style and
 * typeface queries. Its style comes from the style attribute and its class names from the class
 * attribute, while the font-like queries return fixed null or false answers. write emits the start
 * tag, the attributes, each child in turn and then the end tag.
 */
package app.render;

import java.util.Iterator;
import app.core.MessageFormatter;
import app.core.StringUtil;

public class StyledElement2 extends DocTreeNode implements StyleSource, Typeface2
{
	public OrderedRegistry attributes;
	public NodeCollection children;
	public String tagName;
	/**
	 * Kind 1 means no children and a non-self-closing end; kind 2 marks the element as
	 * self-closing when written.
	 */
	public int kind;
	public static String[] EMPTY_CLASSES = new String[0];
	public int flags;

	public StyledElement2(String tag, int type)
	{
		StringUtil.isNotEmpty(tag);
		this.tagName = tag;
		this.kind = type;
		NodeCollection kids;
		// Kind 1 gets an empty collection, so it never holds children.
		if(type == 1) {
			kids = new EmptyCollection();
		} else {
			kids = new ChildNodeList(this);
		}

		this.children = kids;
		this.attributes = new OrderedRegistry();
	}

	@Override
	public final Typeface2 getBaseTypeface()
	{
		return this.content;
	}

	@Override
	public final PropertyBag getStyle()
	{
		// Without a style attribute, the shared empty bag is returned.
		StyleElement iv = (StyleElement)this.attributes.get("style");
		PropertyBag style;
		if(iv != null) {
			style = iv.styleSheet;
		} else {
			style = PropertyBag.EMPTY;
		}

		return style;
	}

	@Override
	public final String getName()
	{
		return this.tagName;
	}

	@Override
	public final String getAlias(String name)
	{
		return this.resolveName(name, (String)null);
	}

	@Override
	public final String resolveName(String name, String defaultValue)
	{
		// The default is returned only when the attribute is absent; a present attribute returns
		// its value even when that value is empty.
		AttributeWriter lv = this.attributes.get(name);
		String value;
		if(lv != null) {
			value = lv.getValue();
		} else {
			value = defaultValue;
		}

		return value;
	}

	@Override
	public final String getFamily()
	{
		return null;
	}

	@Override
	public final String getPanose()
	{
		return null;
	}

	@Override
	public final Typeface2[] getVariants()
	{
		return null;
	}

	@Override
	public final boolean isItalic()
	{
		return false;
	}

	@Override
	public final boolean isSerif()
	{
		return false;
	}

	@Override
	public final boolean isBold()
	{
		return false;
	}

	@Override
	public final String[] getAltNames()
	{
		// An absent or empty class gives the shared empty array; otherwise the whole class value
		// becomes one entry and is not split on spaces.
		String className = this.resolveName("class", "");
		if(MessageFormatter.areEqual(className, "")) {
			return EMPTY_CLASSES;
		}

		return new String[]{className};
	}

	@Override
	public final Typeface2 getParent()
	{
		return null;
	}

	@Override
	public final Typeface2 getDerived()
	{
		return null;
	}

	@Override
	public final Typeface2 getFallback()
	{
		return null;
	}

	@Override
	public final String getStyleName()
	{
		return null;
	}

	@Override
	public final boolean isEmbedded()
	{
		return false;
	}

	@Override
	public final boolean isKeepWithNext()
	{
		return false;
	}

	@Override
	public final boolean isSymbol()
	{
		return false;
	}

	@Override
	public final boolean isScalable()
	{
		return false;
	}

	@Override
	public void write(XhtmlWriter h)
	{
		boolean selfClosing = this.kind == 2;
		String tagName = this.tagName;
		h.selfClosing = selfClosing;
		h.startElement(tagName);
		this.attributes.dispatch(h);

		Iterator iterator = this.children.iterator();
		while(iterator.hasNext()) {
			((DocTreeNode)iterator.next()).write(h);
		}

		// Kind 1 ends with endElement(false), and every other kind with true.
		if(this.kind == 1) {
			h.endElement(false);
		} else {
			h.endElement(true);
		}

	}
}
