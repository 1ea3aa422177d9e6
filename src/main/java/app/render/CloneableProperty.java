/*
 * Produces copies of a property that holds a parent node: clone() makes a shallow copy, then the
 * copy's content is replaced by content.copy(true), or left null when there is none.
 */
package app.render;

import app.render.Copyable2;

public final class CloneableProperty implements Copyable2, Cloneable
{
	@Override
	public final Copyable2 copy()
	{
		CloneableProperty copy;
		try
		{
			copy = (CloneableProperty) clone();
		}
		catch (CloneNotSupportedException e)
		{
			// Should never happen
			throw new IllegalStateException(e);
		}
		copy.content = content != null ? (ParentNode) content.copy(true) : null;
		return copy;
	}

	public ParentNode content;

	@Override
	public final boolean isInherited()
	{
		return false;
	}

}
