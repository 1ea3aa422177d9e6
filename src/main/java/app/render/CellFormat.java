package app.render;

/**
 * A row group of an HTML table (thead, tbody or tfoot, or the implicit group of rows outside
 * one): its element, its style box and the borders that style gives it.
 */
public final class CellFormat {
    public Element4 element;
    public PropertyBag properties;
    public CellBorders2 styleInfo;

    public CellFormat(Element4 element, PropertyBag properties) {
        this.element = element;
        this.properties = properties;
        this.styleInfo = CellBorders2.fromBuffer(properties);
    }
}
