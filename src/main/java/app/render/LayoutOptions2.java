/*
 * Column spec built with 4, carrying empty tab, font cache and list-style collections.
 */
package app.render;

public final class LayoutOptions2 extends ColumnSpec {
    public TabCollection tabs = new TabCollection();
    public ElementList9 fontCache = new ElementList9();
    public ItemCollection listStyles = new ItemCollection();

    public LayoutOptions2() {
        super(4);
    }
}
