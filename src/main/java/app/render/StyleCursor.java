package app.render;

import app.core.OutputSink;
import app.core.XmlReaderWrapper2;

/**
 * The ODF readers' cursor: XmlReaderWrapper2 under the step names those readers call.
 */
public final class StyleCursor extends XmlReaderWrapper2 {
    public StyleCursor(OutputSink outputSink) {
        super(outputSink);
    }

    /** Moves to the next child of the named element; false once that element ends. */
    public final boolean isAtElement(String parent, int flags) {
        return searchElement(parent, flags);
    }

    public final boolean hasElement(String parent) {
        return seekElement(parent);
    }

    /** Moves to the next attribute, passing namespace declarations; false after the last one. */
    public final boolean hasNextAttribute() {
        return skipXmlns();
    }

    /** The text of the current element, read to its end. */
    public final String readText() {
        return readPlainText();
    }
}
