package app.render;

/** Drops cell settings that a saved document may not hold. */
public final class TableCleanup {

    /** The cell margin keys: left, top, right and bottom. */
    private static final int[] MARGIN_KEYS = {3070, 3080, 3090, 3100};

    /**
     * Removes the cell margins that hold a negative value, so the cell falls back to the margins
     * of its table.
     */
    public static void cleanCell(CellRef cell) {
        AttributeContainer props = cell.propertyStore;
        for (int key : MARGIN_KEYS) {
            Object value = props.getOwn(key);
            if (value instanceof Integer && ((Integer) value).intValue() < 0) {
                props.remove(key);
            }
        }
    }
}
