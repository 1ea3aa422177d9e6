package app.render;

import app.core.DataReader;
import app.core.ElementSink;

/**
 * The ActiveX combo box control (class 8bd21d30-ec42-11ce-9e0d-00aa006002f3). Its properties are
 * read by ShapeOptionsRecord, from the control's storage or from its place in a parent stream.
 */
public final class ReferenceField3 extends ShapeOptionsRecord {
    public ReferenceField3(ElementSink storage) {
        super(storage);
    }

    public ReferenceField3(DataReader reader) {
        super(reader);
    }
}
