/*
 * A column spec whose constructor passes 1 to its superclass; it also carries a row list and a row
 * model attribute.
 */
package app.render;

public final class SheetNode extends ColumnSpec {

	public SheetNode() {
		super(1);
	}

	public ObjectList2 rowList = new ObjectList2();
	public Attribute2 rowModel;
}
