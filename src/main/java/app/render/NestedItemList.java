package app.render;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * List of values whose iterator also walks through the items of nested
 * range values.
 */
public final class NestedItemList implements Iterable {

    /**
     * Items of this list.
     */
    public ArrayList items = new ArrayList<>();

    /**
     * Returns the item at the specified position in this list.
     *
     * @param i index of the element to return
     * @return the element at the specified position in this list
     * @throws IndexOutOfBoundsException if the index is out of range
     */
    public final FormulaValue get(int i) {
        // Out-of-range indices, negative ones included, throw from items.get below.
        if (i >= 0) {
            this.items.size();
        }

        Object cell = this.items.get(i);
        return (FormulaValue) cell;
    }


    /**
     * Returns a nested iterator over the elements in this list in proper
     * sequence.
     */
    @Override
    public final Iterator iterator() {
        return new NestedIterator(this);
    }

    /**
     * Iterator that returns the items of the list and, in place of a range
     * value, the items of its nested list.
     * <p>
     * Note: {@link NestedIterator} does not support remove operations.
     */
    public static final class NestedIterator implements Iterator {

        /**
         * -1 means hasNext has not been called yet, and next would throw at that point.
         */
        public int index = -1;
        public NestedItemList owner;
        public NestedIterator child;

        /**
         * hasNext advances the position, so it must be called exactly once before each next. A
         * second call skips an item.
         */
        @Override
        public final boolean hasNext() {
            if (this.child != null) {
                if (this.child.hasNext())
                    return true;
                this.child = null;
            }
            ++this.index;
            while (this.index != this.owner.items.size()) {
                // The child is null here, so next returns the item at index itself.
                FormulaValue res = (FormulaValue) next();
                // Kind 7 items are walked through their nested list. An empty nested list yields
                // nothing and is skipped.
                if (res.getKind() == 7) {
                    this.child = new NestedIterator(((ZipCompressor) next()).settings);
                    if (this.child.hasNext())
                        return true;
                    this.child = null;
                } else
                    return true;
                ++this.index; // to next item
            }
            return false;
        }

        /**
         * Returns the current item of the innermost nested iterator.
         */
        @Override
        public final Object next() {
            NestedIterator it = this;

            while (it.child != null) {
                // go down to the innermost nested iterator
                it = it.child;
            }
            // next never advances, so two calls in a row return the same item.
            return it.owner.get(it.index);
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        /**
         * Constructs a new nested iterator for the specified list.
         */
        public NestedIterator(NestedItemList items) {
            this.owner = items;
        }
    }


}
