package app.render;

import java.util.HashMap;

/**
 * A field factory for text that is laid out note by note: each note node has an entry listing the
 * segments its text is laid out in, and fields inside a note are resolved against those segments
 * (TabStopReader). Footnote spans are resolved by the factory it wraps.
 */
public class NoteFieldFactory extends FieldFactory {
    public FieldFactory base;
    public HashMap<Node2, NoteEntry> entries = new HashMap<Node2, NoteEntry>();
    /** Where a search starts for a note whose entry has no segment yet; null when there is none. */
    public NoteSegment defaultSegment;

    public NoteFieldFactory(FieldFactory base) {
        this.base = base;
    }

    @Override
    public FootnoteSpan resolve(Footnote source) {
        return this.base != null ? this.base.resolve(source) : null;
    }

    /**
     * The entry of the note that holds node: the entry of node itself or of its nearest ancestor
     * that has one; null when none has.
     */
    public final NoteEntry findEntry(Node2 node) {
        for (Node2 n = node; n != null; n = n.getParentNode()) {
            NoteEntry entry = this.entries.get(n);
            if (entry != null) {
                return entry;
            }
        }
        return null;
    }

    public final NoteSegment getDefaultSegment() {
        return this.defaultSegment;
    }

    /** The first (start true) or last node of the segment. */
    public static Node2 getBoundaryNode(NoteSegment segment, boolean start) {
        return start ? segment.start : segment.end;
    }
}
