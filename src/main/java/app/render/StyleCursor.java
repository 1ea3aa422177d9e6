package app.render;

import app.core.OutputSink;
import app.core.XmlReaderWrapper2;

/**
 * Adds no behaviour beyond the XmlReaderWrapper2 constructor.
 */
public final class StyleCursor extends XmlReaderWrapper2 {
    public StyleCursor(OutputSink outputSink) {
        super(outputSink);
    }
}
