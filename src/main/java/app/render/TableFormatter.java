package app.render;

import app.core.ReverseStack;

/**
 * Settles a table's layout settings against the table that holds it, as the save walk
 * (DocumentSaver2.visitTableStart) meets each table. The stack keeps the tables that the walk is
 * inside, the outermost at the bottom.
 */
public final class TableFormatter {

    /**
     * Tables the walk has left are dropped from the stack first, so that its top is the table
     * holding this one. A nested table then takes the autofit setting of that table
     * (Table.syncHeaderFlag), unless keepOwnLayout is set. The table is pushed last, as the holder
     * of the tables met inside it.
     */
    public static void apply(Table table, ReverseStack openTables, boolean keepOwnLayout) {
        while (!openTables.isEmpty() && !isInside(table, (Table) openTables.peek())) {
            openTables.pop();
        }
        if (!openTables.isEmpty() && !keepOwnLayout) {
            table.syncHeaderFlag();
        }
        openTables.push(table);
    }

    /** Whether holder is one of the node's ancestors; a removed table has none. */
    public static boolean isInside(Node2 node, Table holder) {
        for (Node2 parent = node.getParentNode(); parent != null; parent = parent.getParentNode()) {
            if (parent == holder) {
                return true;
            }
        }
        return false;
    }
}
