/*
 * Adapts a StyledBox and an index to Drawable2. getName rebuilds the text between two positions
 * stored in the box, and getParent wraps that text in a TextSpan range. createChild appends a
 * NamedNode and a NamedElement with the given text.
 */
package app.render;

public final class IndexFieldBuilder implements Drawable2
{
	public StyledBox document;
	public int index;

	public IndexFieldBuilder(StyledBox document, int index)
	{
		// Checked before being stored, so a null box fails at construction.
		java.util.Objects.requireNonNull(document);
		this.document = document;
		this.index = index;
	}

	@Override
	public final int getCount2()
	{
		return index;
	}
	@Override
	public final StyledBox getBounds()
	{
		return document;
	}

	@Override
	public final ElementRange createChild(String text)
	{
		NamedNode child = new NamedNode(document.getDocument(), text, 0);
		NamedElement child2 = new NamedElement(document.getDocument(), text);
		// Each insert is made relative to the box's last child at the moment of that call, and the
		// method returns ElementRange.EMPTY rather than a range over the new nodes.
		this.document.insertChild(child, this.document.lastChild, true);
		this.document.insertChild(child2, this.document.lastChild, true);
		return ElementRange.EMPTY;
	}

	@Override
	public final String getName()
	{
		// Both stored values are cast to Integer, so keys 1120 and 1110 must hold Integer values.
		int start = ((Integer) this.document.getValue3(1120)).intValue();
		int end = ((Integer) this.document.getValue3(1110)).intValue();
		StyleNode2 inlineRange = this.document.getDocument().resources.getNearestList(start);
		LayoutCursor2 textStart = new LayoutCursor2(inlineRange);
		textStart.advance(inlineRange, end, true);
		return TextFlattener.buildText(textStart, 0, false);
	}

	@Override
	public final ElementRange getParent()
	{
		// getName runs again here, so the text is rebuilt on every call.
		TextSpan target = new TextSpan(this.document.getDocument(), getName());
		return new ElementRange(target, true, target, true);
	}
	@Override
	public final boolean isVisible() { return false; }
}
