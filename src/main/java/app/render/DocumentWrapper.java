package app.render;

import app.core.DataReader;
import app.core.ElementSink;

/**
 * The ActiveX text box control (class 8bd21d10-ec42-11ce-9e0d-00aa006002f3). Its properties are
 * read by ShapeOptionsRecord, from the control's storage or from its place in a parent stream.
 */
public final class DocumentWrapper extends ShapeOptionsRecord {
    public DocumentWrapper(ElementSink storage) {
        super(storage);
    }

    public DocumentWrapper(DataReader reader) {
        super(reader);
    }
}
