package app.core;

/**
 * A cmap read from a format 12 subtable, for fonts with characters beyond the Basic Multilingual
 * Plane. It is written back as one format 12 subtable for platform 3, encoding 10 (UCS-4).
 */
public final class Format12Table extends SectionedTable {

    public Format12Table(EncodingTable table, int language) {
        super(table, language);
    }

    /**
     * Only a symbol cmap (platform 3, encoding 0) counts as dirty, and this one is not.
     */
    @Override
    public final boolean isDirty() {
        return false;
    }

    @Override
    public final Filter[] getSubItems() {
        return new Filter[] {
            new SubtableHeader(3, 10, super.table, super.kind)
        };
    }
}
