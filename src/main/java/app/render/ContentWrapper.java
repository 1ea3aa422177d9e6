package app.render;

import app.core.DataReader;
import app.core.ElementSink;

/**
 * A shape options record created from an element source or a data reader.
 */
public final class ContentWrapper extends ShapeOptionsRecord {
    /**
     * Adds no behavior; both constructors pass their source straight through.
     */
    public ContentWrapper(ElementSink src) {
        super(src);
    }

    public ContentWrapper(DataReader reader) {
        super(reader);
    }
}
