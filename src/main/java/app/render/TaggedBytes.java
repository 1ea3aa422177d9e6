/*
 * Pairs an int tag with a byte array, which defaults to ArrayUtils.EMPTY rather than null.
 */
package app.render;

import app.core.ArrayUtils;

public final class TaggedBytes {
    public byte[] value = ArrayUtils.EMPTY;
    public int tag;

    public TaggedBytes() {
    }

    public TaggedBytes(int tag2, byte[] value) {
        this.tag = tag2;
        this.value = value;
    }
}
