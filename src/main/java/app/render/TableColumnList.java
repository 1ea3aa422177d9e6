/*
 * A raw ArrayList whose get and getColumn both cast the stored element to TableColumn, so any
 * other element makes either call throw ClassCastException.
 */
package app.render;

import java.util.ArrayList;

public final class TableColumnList extends ArrayList {
    @Override
    public final Object get(int index) {
        return (TableColumn) super.get(index);
    }

    public final TableColumn getColumn(int index) {
        return (TableColumn) super.get(index);
    }
}
