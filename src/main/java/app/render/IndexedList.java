/*
 * Holds an ArrayList with a cursor. The index starts at -1, meaning no current item. insert places
 * items after the cursor without moving it, moveTo puts the cursor on the first equal item, and
 * checkIndex throws when the cursor lies outside the list.
 */
package app.render;

import java.util.ArrayList;
import doc.util.Strings;

/**
 * 带有当前位置的对象列表。
 */
public final class IndexedList implements Cloneable
{
    public ArrayList items = new ArrayList();
    public int index = -1;

    /**
     * 将一个对象插入到内容中，位于当前位置之后。
     * 新对象不能成为当前对象。必须先显式移动到新对象上才行。
     */
    public final void insert(final Object item) {
        // At -1 on an empty list, -1 equals size - 1, so the item is appended; at -1 on a
        // non-empty list it is inserted at position 0.
        if (this.index == this.items.size() - 1) {
            Strings.append(this.items, item);
        }
        else {
            this.items.add(this.index + 1, item);
        }
    }

    /**
     * 将当前所在位置设为集合中的一个对象。
     */
    public final boolean moveTo(final Object item) {
        final int index = this.items.indexOf(item);
        if (index != -1) {
            this.index = index;
            return true;
        }
        return false;
    }

    /**
     * 元素个数。
     */
    public final int size() {
        return this.items.size();
    }

    public final void checkIndex() {
        if (this.index < 0 || this.index >= this.items.size()) {
            throw new IllegalStateException("There is no current object.");
        }
    }
}
