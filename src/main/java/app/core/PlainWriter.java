package app.core;

import java.io.IOException;
import java.util.ArrayList;

/**
 * XML stream writer that writes its output as it comes, with no indentation: start tags,
 * attributes and end tags follow one another on the same line.
 */
public final class PlainWriter extends ResourceEntry2 {
    public final ArrayList<String> openElements = new ArrayList<>();

    public PlainWriter(Sink output, String encoding, WriterOptions options) {
        super(output, encoding, options);
    }

    public final void writeStartElement(String name) {
        if (this.startElementPending) {
            closeStartTag(this.emptyElementFlag);
        }
        if (this.writeState == 3) {
            throw new IllegalStateException("Trying to output a start element after the root element was closed");
        }
        if (this.writeState == 1) {
            checkRootElement(name);
        }
        raw("<" + name);
        this.openElements.add(name);
        this.startElementPending = true;
        this.emptyElementFlag = false;
    }

    /**
     * Writes an attribute of the start tag that is still open.
     */
    @Override
    public final void writeAttribute(String name, String value) {
        if (!this.startElementPending) {
            throw new IllegalStateException("Trying to write an attribute when there is no open start element.");
        }
        raw(" " + name + "=\"" + AttributeIndentingWriter.escape(value) + "\"");
    }

    @Override
    public final void closeStartTag(boolean empty) throws FontIoException {
        this.startElementPending = false;
        if (empty) {
            raw("/>");
            endElement();
        } else {
            raw(">");
        }
    }

    @Override
    public final void writeEndElement() {
        if (this.startElementPending) {
            // An element with no content closes its start tag as empty.
            closeStartTag(true);
            return;
        }
        int depth = this.openElements.size();
        if (depth == 0) {
            throw new IllegalStateException("No open start element, when trying to write end element");
        }
        raw("</" + this.openElements.get(depth - 1) + ">");
        endElement();
    }

    /**
     * Ends the current element with an end tag even when it has no content, where writeEndElement
     * would close it as empty.
     */
    @Override
    public final void flush2() {
        if (this.startElementPending) {
            closeStartTag(false);
        }
        writeEndElement();
    }

    @Override
    public final String getElementName() {
        int depth = this.openElements.size();
        return depth == 0 ? "" : this.openElements.get(depth - 1);
    }

    /**
     * Pops the current element; closing the root ends the document's main tree.
     */
    public final void endElement() {
        int depth = this.openElements.size();
        this.openElements.remove(depth - 1);
        if (depth == 1) {
            this.writeState = 3;
        }
    }

    public final void raw(String text) {
        try {
            this.outputter.writeRawString(text);
        } catch (IOException e) {
            throw new FontIoException(e);
        }
    }
}
