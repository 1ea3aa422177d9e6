/*
 * A node collection of CellRef items over a parent container, built with 7 and false; get and item
 * forward to the base class.
 */
package app.render;

public class RtfItemList extends NodeCollection2<CellRef> {

    @Override
    public Node2 get(int index) {
        return super.get(index);
    }

    public RtfItemList(ParentNode container) {
        super(container, 7, false);
    }

    public CellRef item(int index) {
        return itemAt(index);
    }

}
