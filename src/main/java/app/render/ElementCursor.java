package app.render;

import app.core.MessageFormatter;
import app.core.OutputSink;
import app.core.PackagePart2;

/**
 * Reader of one XML part of a package. It walks elements and their attributes like
 * ElementReader, remembers the part it reads so relationships can be resolved against it, and
 * carries the settings that measures are read with.
 */
public class ElementCursor extends ElementReader {
    public PackagePart2 part;
    public NamespaceContext2 sink;

    public ElementCursor(PackagePart2 part, ElementHandler warningHandler, int source, NamespaceContext2 sink) {
        super(part.content, warningHandler, source);
        this.part = part;
        this.sink = sink;
    }

    /**
     * A reader of a stream that belongs to no part, such as a resource.
     */
    public ElementCursor(OutputSink stream, NamespaceContext2 sink) {
        super(stream);
        this.sink = sink;
    }

    /**
     * The child index of a border value is its position in the border keywords; an unknown value
     * gives 0.
     */
    @Override
    public int readChildIndex() {
        return JcValues.borders.getIntOrDefault(this.getValue(), 0);
    }

    // ---------------------------------------------------------------- names and values

    public final String localName() {
        return getName();
    }

    public final String currentName() {
        return getName();
    }

    /**
     * The value of the attribute the reader is on.
     */
    public final String value() {
        return getValue();
    }

    public final String currentText() {
        return getValue();
    }

    public final int getAttributeInt() {
        return readInt();
    }

    public final String getAttribute(String name, String defaultValue) {
        return findAttribute(name, defaultValue);
    }

    /**
     * The namespace that the prefix stands for at the reader's place.
     */
    public final String lookupNamespace(String prefix) {
        return this.reader.mXmlStreamReader.namespaceUriFor(prefix);
    }

    // ---------------------------------------------------------------- element text

    /**
     * The text of the element the reader is on; the reader moves past the element.
     */
    public final String readString() {
        return this.reader.getElementText();
    }

    public final String getText() {
        return readString();
    }

    public final String elementText() {
        return readString();
    }

    public final String readInnerText() {
        return readString();
    }

    public final String readTrimmedString() {
        return readString().trim();
    }

    /**
     * The element's text as a boolean; an element without text gives the default.
     */
    public final boolean readBooleanValue(boolean defaultValue) {
        String text = readString();
        if (text.length() == 0) {
            return defaultValue;
        }
        return parseOnOff(text);
    }

    // ---------------------------------------------------------------- attributes

    /**
     * Moves to the next attribute of the element, passing namespace declarations; false after
     * the last one.
     */
    public final boolean nextAttribute() {
        return skipXmlns();
    }

    public final boolean hasNextChild() {
        return skipXmlns();
    }

    public final boolean hasMoreChildren() {
        return skipXmlns();
    }

    public final boolean hasNextElement() {
        return skipXmlns();
    }

    /**
     * Leaves the attributes and goes back to their element, so its children can be read.
     */
    public final void moveToElement() {
        advance();
    }

    public final void closeElement() {
        advance();
    }

    public final void rewind() {
        advance();
    }

    /**
     * Reports an attribute that is not expected here; reading goes on.
     */
    public final void skipUnknownChild(int level, int source, String name) {
        sendWarning(level, source, MessageFormatter.format("Unexpected attribute '{0}' is occurred while reading document, ignored.", name));
    }

    public final void warnUnexpectedAttribute(int level, int source, String name) {
        skipUnknownChild(level, source, name);
    }

    // ---------------------------------------------------------------- child elements

    /**
     * Moves to the next child element of the named element; false once that element ends.
     */
    public final boolean nextChild(String parent, int flags) {
        return searchElement(parent, flags);
    }

    public final boolean nextChild(String parent) {
        return searchElement(parent, 0);
    }

    public final boolean nextChildOf(String parent, int flags) {
        return searchElement(parent, flags);
    }

    public final boolean nextChildOf(String parent) {
        return searchElement(parent, 0);
    }

    public final boolean nextElement(String parent, int flags) {
        return searchElement(parent, flags);
    }

    public final boolean moveToNextChild(String parent, int flags) {
        return searchElement(parent, flags);
    }

    public final boolean isAtElement(String parent, int flags) {
        return searchElement(parent, flags);
    }

    public final boolean advanceWithin(String parent) {
        return searchElement(parent, 0);
    }

    public final boolean isOpen(String parent) {
        return searchElement(parent, 0);
    }

    /**
     * Passes over the element the reader is on, with all it holds.
     */
    public final void skip() {
        skipElement();
    }

    public final void finishElement() {
        skipElement();
    }

    /**
     * Reports an element that is not expected here and passes over it.
     */
    public final void skipUnknown(int level, int source, String name) {
        sendWarningAndReset(level, source, MessageFormatter.format("Unexpected element '{0}' is occurred while reading document, ignored.", name));
    }

    public final void warnUnexpectedElement(int level, int source, String name) {
        skipUnknown(level, source, name);
    }
}
