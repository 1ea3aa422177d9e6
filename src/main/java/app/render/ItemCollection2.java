/*
 * Iterable whose iteration walks the items of its OrderedCollection in order.
 */
package app.render;

import app.core.OrderedCollection;
import java.util.Iterator;

public class ItemCollection2 implements Iterable
{
    public OrderedCollection items = new OrderedCollection(false);

    @Override
			public Iterator iterator()
    {
        return items.iterator();
    }
}
