/*
 * Hands out the array's elements from first to last, one per next call, and throws
 * NoSuchElementException once they run out.
 */
package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Goes through the elements of an array in order.
 */
public final class ArrayIterator implements Iterator {
    public final Object[] elements;
    /**
     * The next element's position; it starts at 0 and only grows.
     */
    public int index;

    public ArrayIterator(Object[] elements) {
        this.elements = elements;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.elements.length;
    }

    @Override
    public Object next() {
        if (this.index >= this.elements.length) {
            throw new NoSuchElementException();
        }
        return this.elements[this.index++];
    }
}
