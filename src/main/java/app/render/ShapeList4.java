/*
 * Collection whose items are read back by index as TableCell.
 */
package app.render;

public final class ShapeList4 extends Collection2 {
    public ShapeList4() {
        super();
    }

    public TableCell getShape(int index) {
        return (TableCell)(items.get(index));
    }
}
