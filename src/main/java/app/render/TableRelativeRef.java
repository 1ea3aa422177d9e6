/*
 * Parses a relative table reference word in English, German or Spanish. When the formula sits in a
 * table, it returns a range object pointing above, below, left or right of the current cell. parse
 * either returns an immediate value (an error text or zero) or stores the range in outputRange[0];
 * a null return with an empty output means the text is not a direction word. The range object then
 * supplies a first child and an iterator, chosen by whether the direction is vertical or
 * horizontal.
 */
package app.render;

import app.core.AttributeSet2;
import java.util.Iterator;

public final class TableRelativeRef implements NodeList2 {
    /**
     * Words come in groups of three per direction, in the order above, left, below, right, which
     * the switch below relies on.
     */
    public static final AttributeSet2 DIRECTIONS = new AttributeSet2("ABOVE", "ÜBER", "ENCIMA", "LEFT", "LINKS", "IZQUIERDA", "BELOW", "UNTER", "DEBAJO", "RIGHT", "RECHTS", "DERECHA");
    public TableCursor table;
    public int mode;

    public static FormulaValue parse(ContextHolder3 contextHolder, String text, NodeList2[] outputRange) {
        outputRange[0] = null;

        // 0 = above, 1 = below, 2 = left, 3 = right
        int direction;
        int index = DIRECTIONS.indexOf(text.toUpperCase());

        // Example: "links" becomes LINKS at index 4 and maps to direction 2 (left).
        switch (index) {
            case 0:
            case 1:
            case 2:
                direction = 0;
                break;
            case 3:
            case 4:
            case 5:
                direction = 2;
                break;
            case 6:
            case 7:
            case 8:
                direction = 1;
                break;
            case 9:
            case 10:
            case 11:
                direction = 3;
                break;
            default:
                return null;
        }

        if (contextHolder.getPage() == null) {
            return new ConstantFactory("!The Formula Not In Table");
        }

        TableCursor cursor = new TableCursor(contextHolder.getWordHandler());

        switch (direction) {
            case 0:
                // Above on row 0 or left on column 0 is an error value. Below and right give 0.0
                // with no range when the cursor's row or column equals the matching count minus
                // one.
                if (cursor.row == 0) {
                    return new ConstantFactory("!Table Index Cannot be Zero");
                }
                break;
            case 2:
                if (cursor.column == 0) {
                    return new ConstantFactory("!Table Index Cannot be Zero");
                }
                break;
            case 1:
                if (cursor.row == cursor.table.getColumns().getCount() - 1) {
                    return new NumericValue(0.0);
                }
                break;
            case 3:
                if (cursor.column == (cursor.table.getColumns().getRow(cursor.row).getCells().getCount() - 1)) {
                    return new NumericValue(0.0);
                }
                break;
        }

        outputRange[0] = new TableRelativeRef(cursor, direction);

        return null;
    }

    public TableRelativeRef(TableCursor cursor, int direction) {
        this.table = cursor;
        this.mode = direction;
    }

    @Override
    public final boolean isLeaf() {
        return false;
    }

    /**
     * Vertical modes 0 and 1 start from 0.0, and horizontal modes 2 and 3 start from
     * NullOperand.instance; other modes throw.
     */
    @Override
    public final FormulaValue getFirstChild() {
        switch (this.mode) {
            case 0:
            case 1:
                return new NumericValue(0.0);
            case 2:
            case 3:
                return NullOperand.instance;
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public final Iterator iterator() {
        // Vertical modes iterate with CursorStep and horizontal modes with BinaryCondition.
        // Exceptions are rethrown wrapped in a RuntimeException.
        try {
            switch (this.mode) {
                case 0:
                case 1:
                    return new CursorStep(this);
                case 2:
                case 3:
                    return new BinaryCondition(this);
                default:
                    CellIterator.throwUnknownDirection();
                    break;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        throw null;
    }

    @Override
    public final TableCursor getLayout() {
        return null;
    }

    @Override
    public final TableCursor getNextSibling() {
        return null;
    }

    @Override
    public final boolean isInline() {
        return false;
    }

    @Override
    public final boolean isBlock() {
        return false;
    }
}
