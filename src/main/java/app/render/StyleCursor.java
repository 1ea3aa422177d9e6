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

    /** Moves to the next attribute, passing namespace declarations; false after the last one. */
    public final boolean moveToNextAttribute() {
        return skipXmlns();
    }

    /** Moves to the next attribute, passing namespace declarations; false after the last one. */
    public final boolean hasNext() {
        return skipXmlns();
    }

    /** Moves to the next attribute, passing namespace declarations; false after the last one. */
    public final boolean nextAttribute() {
        return skipXmlns();
    }

    /** The current attribute value as a whole number. */
    public final int intValue() {
        return readInt();
    }

    /** The current attribute value. */
    public final String stringValue() {
        return getValue();
    }

    /** Moves to the next child of the named element; false once that element ends. */
    public final boolean moveToNextChild(String parent, int flags) {
        return searchElement(parent, flags);
    }

    public final boolean moveToChild(String parent) {
        return seekElement(parent);
    }

    /** Goes back from the attributes to their element, so they can be read again. */
    public final boolean resetAttributes() {
        return advance();
    }

    /** Moves to the next child of the named element; false once that element ends. */
    public final boolean nextChild(String parent) {
        return searchElement(parent, 0);
    }

    /** The value of the named attribute of the current element, or defaultValue. */
    public final String getAttribute(String name, String defaultValue) {
        return findAttribute(name, defaultValue);
    }

    /** Passes over the current element with all it holds. */
    public final void skip() {
        skipElement();
    }

    /** The text of the current element, read to its end. */
    public final String readText() {
        return readPlainText();
    }
}
