/*
 * A growable list of doubles, where size counts the used slots at the front of elements and the
 * array may be longer. The no-argument constructor starts on the shared empty array, while
 * create() preallocates 16 slots. add grows the array when it is full, and get reads by index.
 */
package app.core;

import doc.util.Strings;

public final class DoubleList
{
    /**
     * A zero-length array shared by lists with no capacity. add never writes into it, because its
     * length 0 is always below the size it needs.
     */
    public static double[] EMPTY;
    
    static {
        DoubleList.EMPTY = new double[0];
    }
    
    public int size;
    public double[] elements;
    
    public final double get(final int index) {
        Strings.checkElementIndex(index, this.size - 1, "index");
        return this.elements[index];
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.size; ++i) {
            // Values are joined with single spaces using Java's double formatting, so 1.0 and 2.5
            // give "1.0 2.5". A list with size 0 appends nothing.
            if (i != 0) {
                sb.append(" ");
            }
            sb.append(this.elements[i]);
        }
        return sb.toString();
    }
    
    public DoubleList() {
        this.elements = DoubleList.EMPTY;
    }
    
    public static DoubleList create() {
        return new DoubleList((byte)0);
    }
    
    public DoubleList(final byte b) {
        Strings.checkNonNegative(16, "capacity");
        this.elements = new double[16];
    }
    
    public final void add(final double value) {
        final int required = this.size + 1;
        if (this.elements.length < required) {
            int grown;
            // An empty array grows to 4 slots; otherwise capacity doubles, so a full 16-slot list
            // moves to 32 on its 17th add.
            if (this.elements.length == 0) {
                grown = 4;
            }
            else {
                grown = this.elements.length * 2;
            }
            int capacity;
            if ((capacity = grown) < required) {
                capacity = required;
            }
            if (capacity != this.elements.length) {
                Strings.checkNonNegative(capacity, "value");
                if (capacity < this.size) {
                    throw new IllegalArgumentException("The specified capacity is less than the current size.\r\nParameter name: value");
                }
                if (capacity > 0) {
                    final double[] grownElements = new double[capacity];
                    if (this.size > 0) {
                        System.arraycopy(this.elements, 0, grownElements, 0, this.size);
                    }
                    this.elements = grownElements;
                }
                else {
                    this.elements = DoubleList.EMPTY;
                }
            }
        }
        this.elements[this.size++] = value;
    }
}
