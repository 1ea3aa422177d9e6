/*
 * ArrayList whose getItem and get cast the stored element to ChecksumBlob, so an element of any
 * other type makes either call throw ClassCastException.
 */
package app.render;

import java.util.ArrayList;

public final class TypedList extends ArrayList {
    public final ChecksumBlob getItem(int index) {
        return (ChecksumBlob) super.get(index);
    }

    @Override
    public final Object get(int index) {
        return (ChecksumBlob) super.get(index);
    }
}
