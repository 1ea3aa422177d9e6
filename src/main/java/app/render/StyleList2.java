/*
 * Typed access to the collection's items, casting each one to RbNode on get.
 */
package app.render;

import doc.util.Strings;

public final class StyleList2 extends Collection2
{
	public final RbNode get(int index)
	{
		return (RbNode) items.get(index);
	}

	public final void add(RbNode object)
	{
		Strings.addItem(this.items, object);
	}
}
