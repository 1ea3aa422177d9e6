/*
 * Reads the XML of a package part or a bare stream, keeping the part and a style sheet beside the
 * reader so callers can get the part's name and map value tokens to indexes.
 */
package app.render;

import app.core.OutputSink;
import app.core.PackagePart2;

public final class ElementCursor extends ElementReader {
    public PackagePart2 part;
    public NamespaceContext2 styleSheet;

    public ElementCursor(PackagePart2 part, ElementHandler exception, int maxDepth, NamespaceContext2 styleSheet) {
        super(part.content, exception, maxDepth);
        this.part = part;
        this.styleSheet = styleSheet;
    }

    public ElementCursor(OutputSink input, NamespaceContext2 styleSheet) {
        // A bare stream has no part and no handler, and is read to a depth of 10.
        super(input, (ElementHandler)null, 10);
        this.part = null;
        this.styleSheet = styleSheet;
    }

    @Override
    public final int readChildIndex() {
        String token = this.getValue();
        // A token missing from the table gives 0.
        int index = JcValues.borders.getIntOrDefault(token, 0);
        return index;
    }

    /** The name of the part being read; a reader of a bare stream has none. */
    public final String getPartName() {
        return this.part == null ? null : this.part.partName;
    }
}
