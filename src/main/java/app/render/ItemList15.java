/*
 * Typed LongPair access over Collection2's items; setItem and addItem store a new LongPair
 * constructed from the argument rather than the argument itself.
 */
package app.render;

import doc.util.Strings;

public final class ItemList15 extends Collection2
{
	public ItemList15()
	{
	}

	public ItemList15(int initialCapacity)
	{
		super(initialCapacity);
	}

	public final LongPair getItem(int index)
	{
		return (LongPair)items.get(index);
	}

	public final void setItem(int index, LongPair value)
	{
		items.set(index, new LongPair(value));
	}

	public final void addItem(LongPair item)
	{
		Strings.addToList(items, new LongPair(item));
	}
}
