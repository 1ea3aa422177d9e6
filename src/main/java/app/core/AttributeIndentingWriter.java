package app.core;

import java.io.IOException;
import java.util.ArrayList;

/**
 * XML stream writer that indents its output: each start tag on a new line, one indent unit deeper
 * than its parent, and each attribute on a line of its own, one unit deeper than its element. An
 * end tag goes on a new line when its element held other elements.
 */
public final class AttributeIndentingWriter extends ResourceEntry2 {
    public String indentUnit = "  ";
    public String newline = "\n";
    public final ArrayList<String> openElements = new ArrayList<>();
    /**
     * One entry per open element: whether an element was started inside it.
     */
    public final ArrayList<Boolean> hasChildElements = new ArrayList<>();
    public boolean wroteElement = false;

    public AttributeIndentingWriter(Sink output, String encoding, WriterOptions options) {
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
        int depth = this.openElements.size();
        if (depth > 0) {
            this.hasChildElements.set(depth - 1, Boolean.TRUE);
        }
        if (this.wroteElement) {
            writeIndent(depth);
        }
        this.wroteElement = true;
        raw("<" + name);
        this.openElements.add(name);
        this.hasChildElements.add(Boolean.FALSE);
        this.startElementPending = true;
        this.emptyElementFlag = false;
    }

    public final void writeAttribute(String name, String value) {
        if (!this.startElementPending) {
            throw new IllegalStateException("Trying to write an attribute when there is no open start element.");
        }
        writeIndent(this.openElements.size());
        raw(name + "=\"" + escape(value) + "\"");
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
        String name = this.openElements.get(depth - 1);
        if (this.hasChildElements.get(depth - 1)) {
            writeIndent(depth - 1);
        }
        raw("</" + name + ">");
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
        this.hasChildElements.remove(depth - 1);
        if (depth == 1) {
            this.writeState = 3;
        }
    }

    public final void writeIndent(int depth) {
        StringBuilder sb = new StringBuilder(this.newline);
        for (int i = 0; i < depth; i++) {
            sb.append(this.indentUnit);
        }
        raw(sb.toString());
    }

    public final void raw(String text) {
        try {
            this.outputter.writeRawString(text);
        } catch (IOException e) {
            throw new FontIoException(e);
        }
    }

    public static String escape(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }
}
