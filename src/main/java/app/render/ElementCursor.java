package app.render;

import app.core.OutputSink;
import app.core.PackagePart2;

/**
 * Reader of one XML part of a package. It walks elements and their attributes like
 * ElementReader, remembers the part it reads so relationships can be resolved against it, and
 * carries the settings that measures are read with.
 */
public class ElementCursor extends ElementReader {
    public PackagePart2 part;
    public NamespaceContext2 sink;

    public ElementCursor(PackagePart2 part, ElementHandler warningHandler, int source, NamespaceContext2 sink) {
        super(part.content, warningHandler, source);
        this.part = part;
        this.sink = sink;
    }

    /**
     * A reader of a stream that belongs to no part, such as a resource.
     */
    public ElementCursor(OutputSink stream, NamespaceContext2 sink) {
        super(stream);
        this.sink = sink;
    }

    /**
     * The child index of a border value is its position in the border keywords; an unknown value
     * gives 0.
     */
    @Override
    public int readChildIndex() {
        return JcValues.borders.getIntOrDefault(this.getValue(), 0);
    }

    /** The name of the part being read; a reader of a bare stream has none. */
    public final String getPartName() {
        return this.part == null ? null : this.part.partName;
    }
}
