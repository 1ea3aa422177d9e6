/*
 * Derives shared column widths from the cell edges of every table row and maps each row's cells
 * onto them. The edges are each row's start offset (property 4250) and the running sums of its
 * cell widths (property 3010), plus 0. The widths are the gaps between consecutive stored keys.
 * Call assignRun for a row before nextOffset.
 */
package app.render;

import app.core.EncodingTable;

public final class CharOffsetTable {
    public int[] counts;
    public int startIndex;
    public int limit;
    public int remaining;
    public int extra;
    public int counter;
    public int mode;
    public int[] widths;

    public CharOffsetTable(Table tb, boolean adjust) {
        mode = adjust ? 1 : 0;
        EncodingTable au = new EncodingTable();
        au.put(0, null);
        for (RowNode sub = tb.getFirstRowNode(); sub != null; sub = (RowNode)sub.getNextLogicalNode()) {
            RtfItemList cm = sub.getActions();
            int off = ((Integer)sub.state.resolveOrDefault(4250, mode)).intValue();
            au.put(off, null);
            for (NodeIterator ng = new NodeIterator(cm); ng.hasNext();) {
                CellRef bi = (CellRef)ng.next();
                off += ((Integer)bi.propertyStore.resolveOrDefault(3010, mode)).intValue();
                au.put(off, null);
            }
        }
        widths = new int[Math.max(au.size - 1, 0)];
        for (int pos = 0; pos < widths.length; pos++)
            widths[pos] = au.keyAt(pos + 1) - au.keyAt(pos);
    }

    /**
     * Cells consume columns until their width drops to 1 or less. Example: widths 100, 200 and 300
     * with row start 100 stop the skip loop at startIndex 1; a 500-wide cell then subtracts 200
     * and 300, so counts is [2], remaining is 0 and extra is forced to 0.
     */
    public void assignRun(RowNode ed) {
        counter = 0;
        limit = ((Integer)ed.state.resolveOrDefault(4250, mode)).intValue();
        int curr = 0;
        int start = 0;
        for (; (start < limit) && (curr < widths.length); curr++)
            start += widths[curr];
        startIndex = curr;
        RtfItemList cm = ed.getActions();
        counts = new int[cm.getCount()];
        for (int cellIndex = 0; cellIndex < cm.getCount(); cellIndex++) {
            CellRef bi = cm.item(cellIndex);
            int wd = ((Integer)bi.propertyStore.resolveOrDefault(3010, mode)).intValue();
            int cnt = 0;
            for (int column = curr; (wd > 1) && (column < widths.length); column++) {
                wd -= widths[column];
                cnt++;
            }
            counts[cellIndex] = cnt;
            curr += cnt;
        }
        extra = ((Integer)ed.state.resolveOrDefault(4260, mode)).intValue();
        remaining = widths.length - curr;
        if (remaining == 0)
            extra = 0;
    }

    /**
     * Returns the next cell's column count; calling it more times than the row has cells throws.
     */
    public int nextOffset() {
        return counts[counter++];
    }

}
