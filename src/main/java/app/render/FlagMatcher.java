/*
 * Visitor that stops with 2 on a match, else 0. With flag false it matches a NumberedElement whose
 * count equals level; with flag true it matches a ColumnInfo and keeps it.
 */
package app.render;

public final class FlagMatcher extends NodeVisitor4 {

    public FlagMatcher(int l, boolean s) { level = l; flag = s; }

    public ColumnInfo matchedNode;
    public int level;
    public boolean flag;

    @Override
    public final int visitNumberedElement(NumberedElement cn) {
        return !flag && level == cn.count ? 2 : 0;
    }

    @Override
    public final int visitColumnInfo(ColumnInfo cif) {
        if (flag && level == cif.columnIndex) {
            matchedNode = cif;
            return 2;
        }
        return 0;
    }
}
