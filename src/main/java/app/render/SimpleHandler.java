/*
 * Adds no behaviour to ShapeOptionsRecord; both constructors hand a DataReader or ElementSink
 * straight to it.
 */
package app.render;

import app.core.DataReader;
import app.core.ElementSink;

public final class SimpleHandler extends ShapeOptionsRecord
{
    public SimpleHandler(final DataReader dataReader) {
        super(dataReader);
    }
    
    public SimpleHandler(final ElementSink elementSink) {
        super(elementSink);
    }
}
