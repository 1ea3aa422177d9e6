/*
 * A ColumnSpec built with argument 5 that also carries style and table lists.
 */
package app.render;

public final class DocumentContainer extends ColumnSpec {
    public ElementList9 styles  = new ElementList9();
    public ItemCollection tables = new ItemCollection();

    public DocumentContainer() {
        super(5);
    }
}
