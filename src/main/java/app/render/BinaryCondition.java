/*
 * Moves a cell enumerator one column per call, by -1 for direction mode 2 or +1 for mode 3. Any
 * other mode is rejected in the constructor, so sign is always -1 or 1 afterwards.
 */
package app.render;

public final class BinaryCondition extends CellIterator {
    public BinaryCondition(TableRelativeRef direction) {
        super(direction);
        if (direction.mode == 2) {
            sign = -1;
        } else if (direction.mode == 3) {
            sign = 1;
        } else {
            throwUnknownDirection();
        }
    }

    public int sign;

    @Override
    public final boolean hasMoreCells() {
        return cellEnum.moveColumn(sign);
    }

}
