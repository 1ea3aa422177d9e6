/*
 * Exposes an untyped ArrayList through Iterable so that it can be walked with for-each.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;

public final class ObjectList implements Iterable
{
	public ArrayList items = new ArrayList();
	
	@Override
	public final Iterator iterator()
	{
		return this.items.iterator();
	}	
}
