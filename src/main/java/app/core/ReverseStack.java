/*
 * A stack whose iterator runs from the top element down to the bottom; indexed access and the
 * other Stack operations keep their usual order.
 */
package app.core;

import java.util.Iterator;
import java.util.Stack;

/**
 * A stack that reverses its order on iteration.
 */
public final class ReverseStack
    extends Stack
{
    public Iterator iterator()
    {
        return new ReverseIterator(this);
    }

    public final class ReverseIterator
        implements Iterator
    {
        public Stack _stack;
        public int _index;

        public ReverseIterator(
            Stack stack)
        {
            _stack = stack;
            _index = stack.size();
        }

        public boolean hasNext()
        {
            return _index > 0;
        }

        public Object next()
        {
            // Decrements first: with three elements the calls return indices 2, 1 and 0, leaving
            // _index on the element just returned, which remove deletes.
            return _stack.elementAt(--_index);
        }

        public void remove()
        {
            _stack.remove(_index);
        }
    }
}
