/*
 * Adds nothing to ShapeOptionsRecord beyond its DataReader and ElementSink constructors.
 */
package app.render;

import app.core.DataReader;
import app.core.ElementSink;

public final class LayoutHelper2 extends ShapeOptionsRecord {
    public LayoutHelper2(DataReader reader) {
        super(reader);
    }

    public LayoutHelper2(ElementSink record) {
        super(record);
    }
}
