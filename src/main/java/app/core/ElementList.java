/*
 * A growable array of Bounds with a separate size count. get and set check the index against size,
 * not the array length, and ensureCapacity grows the backing array while keeping the first size
 * items. toString joins items with single spaces, writing nothing for null items.
 */
package app.core;

public final class ElementList
{
    /**
     * One shared zero-length array backs every list built with no arguments.
     */
    public static Bounds[] EMPTY = new Bounds[0];
    public Bounds[] elements;
    public int size;

    public final Bounds get(int index) {
        // The upper bound passed is size - 1, so slots past size are out of range even when the
        // array has them.
        doc.util.Strings.checkIndexRange(index, this.size - 1, "index");
        return this.elements[index];
    }

    public final void set(int index, Bounds value) {
        doc.util.Strings.checkIndexRange(index, this.size - 1, "index");
        this.elements[index] = value;
    }

    @Override
    public final String toString() {
        StringBuilder buf = new StringBuilder();

        for (int i = 0; i < this.size; i++) {
            if (i != 0) {
                buf.append(" ");
            }

            Bounds item = this.elements[i];
            if (item != null) {
                buf.append(item);
            }
        }

        return buf.toString();
    }

    public ElementList() {
        this.elements = EMPTY;
    }

    public ElementList(byte fill) {
        doc.util.Strings.checkNonNegative(1, "capacity");
        this.elements = new Bounds[1];
    }

    public final void ensureCapacity(int min) {
        if (this.elements.length >= min) {
            return;
        }

        // grow to at least double the current length, starting at 4
        int num = 0;
        if (this.elements.length == 0) {
            num = 4;
        } else {
            // E.g. length 4 and min 5 give num 8, so the array grows to 8; with min 20, num 8 is
            // too small and 20 is used.
            num = 2 * this.elements.length;
        }
        if (num >= min) {
            min = num;
        }

        if (min == this.elements.length) {
            return;
        }

        doc.util.Strings.checkNonNegative(min, "value");

        if (min < this.size) {
            throw new IllegalArgumentException("The specified capacity is less than the current size.\r\nParameter name: value");
        }

        if (min > 0) {
            Bounds[] destination = new Bounds[min];
            if (this.size > 0) {
                System.arraycopy(this.elements, 0, destination, 0, this.size);
            }

            this.elements = destination;
            return;
        }

        this.elements = EMPTY;
    }
}
