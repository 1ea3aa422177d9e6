package app.render;

/**
 * Looks through one segment of a note for the first sequence field (SEQ, field type 12) of an
 * entry type; identifiers are compared without regard to case.
 */
public final class EntryFieldSearch {
    public String entryType;
    public NoteSegment segment;
    public BookmarkRefTag found;

    public EntryFieldSearch(String entryType, NoteSegment segment) {
        this.entryType = entryType;
        this.segment = segment;
    }

    /**
     * Sets found to the first sequence field of the entry type whose start lies in the range;
     * found stays null when there is none.
     */
    public final void scan(ElementRange range) {
        for (Object node : new FilteredNodeCollector(range, new int[] {22}).collectMatching()) {
            FormFieldNode start = (FormFieldNode) node;
            if (start.level != 12) {
                continue;
            }
            BookmarkRefTag field = (BookmarkRefTag) start.toDateTime();
            if (this.entryType != null && this.entryType.equalsIgnoreCase(field.getEntryType())) {
                this.found = field;
                return;
            }
        }
    }
}
