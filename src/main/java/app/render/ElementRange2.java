package app.render;

import app.core.Bounds;
import app.core.ElementList;

public final class ElementRange2 {

    /** The chain of elements. */
    public ElementList chain;

    /** The start position. */
    public int start;

    /** The end position. */
    public int end;

    public boolean includesFirst;

    public boolean includesLast;


    /**
     * Initializes a range with a single element.
     *
     * @param node   The element that starts the range.
     * @param offset The start position.
     */
    public ElementRange2(Bounds node, int offset) {
        // Builds a one-element chain. end is set to 0x3FFFFFFF as an open upper bound, and both
        // include flags stay false.
        ElementList list = new ElementList((byte) 0);
        chain = list;
        // Capacity is ensured before the direct write into items.
        list.ensureCapacity(list.size + 1);
        list.elements[list.size++] = node;
        start = offset;
        end = 0x3FFFFFFF;
    }


    /**
     * Initializes a range with a chain and offsets supplied.
     */
    public ElementRange2(ElementList chain, int start, int end, boolean first, boolean last) {
        // The chain is stored by reference.
        this.chain = chain;
        this.start = start;
        this.end = end;
        includesFirst = first;
        includesLast = last;
    }


}
