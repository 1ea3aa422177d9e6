/*
 * Tracks table-writing state: 3 while a cell is open, 2 inside a row, 1 after a row has been
 * taken. takeRow closes any open cell, then hands over and clears the current row. When the
 * builder has a table at the cursor, finishCell resets the builder's default text style from that
 * table's attributes.
 */
package app.render;

import app.core.SortedArrayMap;
import java.util.Iterator;

public class CellWriter {
    public Table rowBuilder;
    public RowNode currentRow;
    public int state;
    public DocumentBuilder3 table;

    public final void finishCell() {
        if (state != 3) {
            throw new IllegalStateException("Cannot end a cell in this state.");
        }
        state = 2;
        DocumentBuilder3 builder = table;
        if (builder.getTableAtCursor() != null) {
            AttributeContainer properties = builder.getTableAtCursor().propertyStore;
            // The settings start as a clone of the table's attributes. For each key in
            // DocumentSettings.DEFAULTS, a present border is replaced by a fresh BorderFormat copy
            // and an absent one is removed. The cast requires DEFAULTS to be a SortedArrayMap.
            DocumentSettings settings = (DocumentSettings) properties.cloneAttributes();
            builder.defaultTextStyle = settings;
            Iterator iterator = DocumentSettings.DEFAULTS.keySet().iterator();
            SortedArrayMap.KeySet.KeyIterator keys = (SortedArrayMap.KeySet.KeyIterator) iterator;
            while (keys.hasNext()) {
                int intValue = ((Integer) keys.next()).intValue();
                if (properties.contains(intValue)) {
                    BorderFormat border = new BorderFormat();
                    border.copyFrom((BorderFormat) properties.getRaw(intValue));
                    settings.setOwn(intValue, border);
                } else {
                    settings.remove(intValue);
                }
            }
        }
    }

    public CellWriter(DocumentBuilder3 builder) {
        table = builder;
    }

    public final RowNode takeRow() {
        // An open cell is ended first. Any state other than 2 or 3 then throws. The result is null
        // when no row was set.
        if (state == 3) {
            finishCell();
        }
        if (state != 2) {
            throw new IllegalStateException("Cannot end a row in this state.");
        }
        state = 1;
        RowNode row = currentRow;
        currentRow = null;
        return row;
    }
}
