package app.render;

import java.util.Iterator;

/**
 * Gives access to the indexed borders of a property source.
 */
public class BorderSet2 implements Iterable<BorderFormat> {

    public IndexedStore5 source;

    public BorderSet2(IndexedStore5 source) {
        this.source = source;
    }

    /**
     * @return true if any border of the source has a style
     */
    public final boolean hasAnyBorder() {
        // Stops at the first styled border. Iteration goes through getBorder, so borders that were
        // absent get created.
        Iterator iterator = new BorderIterator(this);

        BorderFormat border;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            border = (BorderFormat) iterator.next();
        } while (!border.hasStyle());

        return true;
    }

    /**
     * @return the border at index 0
     */
    public BorderFormat getFirstBorder() {
        return this.getBorder(0);
    }

    /**
     * @param index border index
     * @return the border, created and stored when it does not exist yet
     */
    public BorderFormat getBorder(int index) {
        Object val;
        // An index with no key throws instead of creating a border.
        if ((val = source.getLock().get(index)) == null) {

            throw new IllegalStateException("The requested border is not available for this object.");
        } else {


            int notNullBorder = (Integer) val;
            BorderFormat newBorder;
            if ((newBorder = (BorderFormat) source.removeValue(notNullBorder)) == null) {
                newBorder = new BorderFormat(source, notNullBorder);
                source.setValue(notNullBorder, newBorder);

                return newBorder;
            } else {
                return newBorder;
            }
        }
    }

    /**
     * @return the border at index 4
     */
    public BorderFormat getFifthBorder() {
        return this.getBorder(4);
    }

    /**
     * @return the border at index 1
     */
    public BorderFormat getSecondBorder() {
        return this.getBorder(1);
    }

    /**
     * @return the border at index 2
     */
    public BorderFormat getThirdBorder() {
        return this.getBorder(2);
    }

    /**
     * @return the border at index 3
     */
    public BorderFormat getFourthBorder() {
        return this.getBorder(3);
    }

    @Override
    public Iterator iterator() {
        return new BorderIterator(this);
    }

    /**
     * hasNext advances the index, so call it exactly once before each next. With 4 keys it returns
     * true four times, for indexes 0 to 3.
     */
    public static final class BorderIterator implements Iterator {
        public BorderSet2 owner;
        public int index;

        public BorderIterator(BorderSet2 owner) {
            this.owner = owner;
            this.index = -1;
        }

        @Override
        public final boolean hasNext() {
            if (this.index >= this.owner.source.getLock().count - 1) {
                return false;
            } else {
                ++this.index;
                return true;
            }
        }

        @Override
        public final Object next() {
            try {
                // Any failure, including a missing border, is rethrown as RuntimeException.
                return this.owner.getBorder(((Integer) this.owner.source.getLock().
                        keyAt(this.index)).
                        intValue());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
