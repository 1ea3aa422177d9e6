package app.core;

import java.util.Iterator;

/**
 * current is null before the first advance and after exhaustion.
 */
public final class IteratorCursor<T>
{
    public final Iterator iterator;
    public Object current;

    /**
     Initializes a new instance of the IteratorCursor
     struct.
     @param iterator The underlying object iterator.
     */
    public IteratorCursor(Iterator iterator)
    {
        this.iterator = iterator;
    }

    /**
     Steps to the next element under the iterator.
     @return true if the iterator contains more items
     or false.
     */
    public final boolean advance()
    {
        if (this.iterator.hasNext())
        {
            // An iterator may yield null, so a null current with a true result is possible.
            this.current = this.iterator.next();
            return true;
        }
        this.current = null;
        return false;
    }
}
