/*
 * A ColumnSpec constructed with 3 that starts with empty attribute and font-cache lists.
 */
package app.render;

public final class TableStyleContext extends ColumnSpec {
    public EntryList2 attributes;
    public ObjectList2 fontCache;

    public TableStyleContext() {
        super(3);
        this.attributes = new EntryList2();
        this.fontCache = new ObjectList2();
    }
}
