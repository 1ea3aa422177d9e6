package app.render;

import app.core.DataReader;
import app.core.ElementSink;

/**
 * The record of a toggle button control, read as the other option-style controls are.
 */
public final class DrawingReader extends ShapeOptionsRecord {
    public DrawingReader(ElementSink src) {
        super(src);
    }

    public DrawingReader(DataReader reader) {
        super(reader);
    }
}
