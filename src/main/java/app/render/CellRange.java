/*
 * Parses cell references such as "A1", "A1:C3" or "Name B2:D4" and iterates the cells they cover.
 * resolve matches the text against cellRangePattern and takes the table from a named bookmark or
 * else from the context's page. It then builds a CellRange from start and end TableCursors through
 * create and stores it in array[0]. RangeIterator walks that range row by row, reading the start
 * cursor through getLayout and the end cursor through getNextSibling.
 */
package app.render;

import java.util.Iterator;
import app.core.MessageFormatter;
import app.core.RegexGroup;
import app.core.RegexMatch;
import app.core.RegexPattern;

public final class CellRange implements NodeList2
{
    public static RegexPattern cellRangePattern;
    public TableCursor start;
    public TableCursor end;

    /**
     * A value is returned only when the text cannot be used as a range: an error message, a syntax
     * error, or 0 for a bookmark that does not start in a table. A null return with array[0] set
     * means success; null with array[0] still null means the text is no cell reference or a cursor
     * failed to parse.
     */
    public static FormulaValue resolve(final ContextHolder3 context, final String text, final boolean allowRange, final NodeList2[] array) {
        array[0] = null;
        final RegexMatch matcher = new RegexMatch(CellRange.cellRangePattern.pattern, text);
        if (!matcher.success) {
            return null;
        }
        // Group 2 is the optional leading name; for example "Total A1:B3" gives the name "Total",
        // start "A1" and end "B3".
        final RegexGroup bookmarkGroup = matcher.groups().get(2);
        Table parent = null;
        if (bookmarkGroup.success) {
            final Table[] tables = { null };
            final String name = bookmarkGroup.value;
            final BookmarkRange bookmark = ReferenceLookup2.findBookmark(context.context, name);
            FormulaValue formulaValue;
            if (bookmark == null) {
                formulaValue = new ConstantFactory(MessageFormatter.format("!Undefined Bookmark, {0}", name.toUpperCase()));
            }
            else {
                final Table table = (Table)bookmark.start.findAncestorOfType(5);
                final Table table2 = (Table)bookmark.resolveEnd().findAncestorOfType(5);
                final boolean inTable = table != null;
                // The end also counts as tabular when its parent node comes directly after the
                // start's table, so a bookmark that ends just past that table is still accepted.
                final boolean endInTable = table2 != null || bookmark.resolveEnd().getParentNode().getPreviousSibling() == table;
                if (!endInTable) {
                    formulaValue = new ConstantFactory(MessageFormatter.format("!{0} Is Not In Table", name));
                }
                else if (!inTable) {
                    // A bookmark that ends in a table but does not start in one yields 0 rather
                    // than an error.
                    formulaValue = new NumericValue(0.0);
                }
                else {
                    tables[0] = table;
                    formulaValue = null;
                }
            }
            parent = tables[0];
            if (formulaValue != null) {
                return formulaValue;
            }
        }
        // Without a bookmark table, the context's page serves as the table, and with no page
        // either an error value is returned.
        if (parent == null) {
            if (context.getPage() == null) {
                return new ConstantFactory("!The Formula Not In Table");
            }
            parent = context.getPage();
        }
        // Group 4 is a single cell, used as both start and end; otherwise group 5 is a pair whose
        // ends are groups 6 and 7.
        final RegexGroup cellGroup = matcher.groups().get(4);
        if (cellGroup.success) {
            array[0] = create(parent, cellGroup.value, cellGroup.value);
        }
        else if (matcher.groups().get(5).success) {
            array[0] = create(parent, matcher.groups().get(6).value, matcher.groups().get(7).value);
        }
        if (array[0] == null) {
            return null;
        }
        // A multi-cell range is a syntax error unless allowRange is set, while a single cell
        // always passes.
        if (allowRange || array[0].isInline()) {
            return null;
        }
        return ConstantFactory.syntaxError();
    }

    @Override
    public final boolean isInline() {
        // A single cell when both ends share row and column, so "B2:B2" counts the same as "B2".
        return this.start.column == this.end.column && this.start.row == this.end.row;
    }

    @Override
    public final boolean isLeaf() {
        return true;
    }

    @Override
    public final Iterator iterator() {
        return new RangeIterator(this);
    }

    @Override
    public final FormulaValue getFirstChild() {
        return new NumericValue(0.0);
    }

    @Override
    public final TableCursor getLayout() {
        return this.start;
    }

    @Override
    public final TableCursor getNextSibling() {
        return this.end;
    }

    public static NodeList2 create(final Table table, final String startText, final String endText) {
        // If either cursor fails to parse there is no range, and resolve then returns null with
        // array[0] left null.
        final TableCursor parse = TableCursor.parse(table, startText, 0);
        final TableCursor parse2 = TableCursor.parse(table, endText, Integer.MAX_VALUE);
        if (parse == null || parse2 == null) {
            return null;
        }
        return new CellRange(parse, parse2);
    }

    public CellRange(final TableCursor start, final TableCursor end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean isBlock() {
        return true;
    }

    static {
        // Group 2 is the name, group 4 a single cell, groups 6 and 7 the two ends of a range, each
        // given as column letters, row digits or a full cell.
        CellRange.cellRangePattern = new RegexPattern("^((\\w+)\\s+)?(([A-Z]+\\d+)|(([A-Z]+|\\d+|[A-Z]+\\d+):([A-Z]+|\\d+|[A-Z]+\\d+)))$", 66);
    }

    /**
     * Visits cells left to right within each row. hasNext itself moves the cursor, so call it once
     * before each next; calling it twice without next skips a cell.
     */
    public static final class RangeIterator implements Iterator
    {
        public NodeList2 source;
        public boolean started;
        public TableCursor current;

        public RangeIterator(final NodeList2 nodeList2) {
            this.source = nodeList2;
        }

        @Override
        public final boolean hasNext() {
            try {
                boolean moved;
                if (this.started) {
                    moved = this.current.moveColumn(1);
                }
                else {
                    this.started = true;
                    // A copy is taken, so walking the range never moves the range's own start
                    // cursor.
                    this.current = this.source.getLayout().copy();
                    final TableCursor current = this.current;
                    moved = current.isValidCell(current.row, current.column);
                }
                // The walk stays on this row while the move succeeds and the column does not pass
                // the end column.
                if (moved && this.current.column <= this.source.getNextSibling().column) {
                    return true;
                }
                // 换到下一行，从起始列继续
                this.current.column = 0;
                // Each following row, up to the end row, is entered at the start column by moving
                // right from column 0, and a row where that move fails is skipped; for B2:C3 the
                // order is B2, C2, B3, C3.
                while (this.current.moveRow(1) && this.current.row <= this.source.getNextSibling().row) {
                    if (this.current.moveColumn(this.source.getLayout().column)) {
                        return true;
                    }
                }
                return false;
            }
            catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        @Override
        public final Object next() {
            // Before the first hasNext there is no current cell, so null is returned.
            if (this.started) {
                return this.current.getCell();
            }
            return null;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
