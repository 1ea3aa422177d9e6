/*
 * Adds no behaviour: both constructors pass a reader or a sink straight to ShapeOptionsRecord.
 */
package app.render;

import app.core.DataReader;
import app.core.ElementSink;

public final class ShapeOptionsReader extends ShapeOptionsRecord {
    public ShapeOptionsReader(DataReader reader) {
        super(reader);
    }

    public ShapeOptionsReader(ElementSink sink) {
        super(sink);
    }
}
