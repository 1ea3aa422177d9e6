package app.core;

import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;

/**
 * Writes XML text to a stream in an encoding, the encoding's byte order mark first. The markup
 * calls go through writer, which is this object. With formatting 1 each element starts on a line
 * of its own, indented by indentation times indentChar a level, unless its parent holds text.
 */
public class DomWriter {
    public DomWriter writer;
    public OutputSink sink;
    public CodePageEncoding encoding;
    public int formatting;
    public int indentation = 2;
    public char indentChar = ' ';
    /**
     * One level of indentation, rebuilt by refresh when indentation or indentChar change.
     */
    public String indentUnit = "  ";
    public CharsetEncoder encoder;
    /**
     * The open elements, the innermost last.
     */
    public ArrayList<Element> elements = new ArrayList<Element>();
    /**
     * Whether the start tag of the innermost element still takes attributes.
     */
    public boolean startTagOpen;
    public boolean started;

    public static final class Element {
        public String name;
        public boolean hasChildren;
        public boolean mixed;

        public Element(String name) {
            this.name = name;
        }
    }

    public DomWriter(OutputSink sink, CodePageEncoding encoding) {
        if (sink == null) {
            throw new NullPointerException("sink");
        }
        this.writer = this;
        this.sink = sink;
        this.encoding = encoding == null ? CodePageEncoding.getUtf8Encoding() : encoding;
        this.encoder = this.encoding.getCharset().newEncoder();
        byte[] preamble = this.encoding.getPreamble();
        sink.write(preamble, 0, preamble.length);
    }

    /**
     * Errors of the writer reach callers as unchecked exceptions.
     */
    public static void handleException(Throwable ex) {
        if (ex instanceof RuntimeException) {
            throw (RuntimeException) ex;
        }
        throw new IllegalStateException(ex.getMessage(), ex);
    }

    public final void setFormatting(int formatting) {
        this.formatting = formatting;
    }

    public final void refresh() {
        this.indentUnit = MessageFormatter.repeat(this.indentChar, this.indentation);
    }

    /**
     * Writes text as it is, after closing a pending start tag; it counts as content of the
     * element it is in.
     */
    public final void writeRaw(String text) {
        this.closeStartTag();
        this.markMixed();
        this.put(text);
    }

    /**
     * Writes the XML declaration; standalone, when not null, is written with its quotes as given.
     */
    public final void writeStartDocument(String standalone) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"");
        sb.append(this.encoding.encodingId.webName).append('"');
        if (standalone != null) {
            sb.append(" standalone=").append(standalone);
        }
        sb.append("?>");
        this.put(sb.toString());
    }

    public final void writeText(String standalone) {
        this.writeStartDocument(standalone);
    }

    public final void write(String standalone) {
        this.writeStartDocument(standalone);
    }

    public final void flush() {
        this.sink.flush();
    }

    /**
     * Writes a document type declaration with its public and system ids and internal subset,
     * each left out when null.
     */
    public final void writeStartElementNs(String name, String publicId, String systemId, String subset) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE ").append(name);
        if (publicId != null) {
            sb.append(" PUBLIC \"").append(publicId).append("\" \"").append(systemId == null ? "" : systemId).append('"');
        } else if (systemId != null) {
            sb.append(" SYSTEM \"").append(systemId).append('"');
        }
        if (subset != null) {
            sb.append('[').append(subset).append(']');
        }
        sb.append('>');
        this.put(sb.toString());
    }

    public final void writeStartElement(String name) {
        this.closeStartTag();
        Element parent = this.elements.isEmpty() ? null : this.elements.get(this.elements.size() - 1);
        if (parent != null) {
            parent.hasChildren = true;
        }
        if (this.formatting == 1 && this.started && (parent == null || !parent.mixed)) {
            this.newLine(this.elements.size());
        }
        this.put("<" + name);
        this.elements.add(new Element(name));
        this.startTagOpen = true;
    }

    /**
     * Writes a processing instruction, placed like an element.
     */
    public final void writeProcessingInstruction(String target, String data) throws XmlStreamException {
        this.writeNode("<?" + target + (data == null || data.length() == 0 ? "" : " " + data) + "?>");
    }

    /**
     * Writes a comment, placed like an element.
     */
    public final void writeComment(String text) {
        this.writeNode("<!--" + (text == null ? "" : text) + "-->");
    }

    private void writeNode(String markup) {
        this.closeStartTag();
        Element parent = this.elements.isEmpty() ? null : this.elements.get(this.elements.size() - 1);
        if (parent != null) {
            parent.hasChildren = true;
        }
        if (this.formatting == 1 && this.started && (parent == null || !parent.mixed)) {
            this.newLine(this.elements.size());
        }
        this.put(markup);
    }

    public final void writeAttribute(String name, String value) {
        if (!this.startTagOpen) {
            throw new IllegalStateException("Token StartAttribute in state Content would result in an invalid XML document.");
        }
        this.put(" " + name + "=\"" + this.escape(value == null ? "" : value, true) + "\"");
    }

    public final void writeAttributeString(String name, String value) {
        this.writeAttribute(name, value);
    }

    public final void writeString(String text) {
        this.closeStartTag();
        this.markMixed();
        this.put(this.escape(text, false));
    }

    /**
     * Writes a name as element content.
     */
    public final void writeName(String name) {
        if (name == null || name.length() == 0 || !MarkupWriter.isNameChar(name.codePointAt(0), true)) {
            throw new IllegalArgumentException(MessageFormatter.format("Invalid name character in '{0}'.", name));
        }
        this.writeString(name);
    }

    /**
     * Ends the innermost element, as an empty tag when it has no content.
     */
    public final void writeEndElement() {
        this.endElement(false);
    }

    /**
     * Ends the innermost element with a closing tag of its own, even when it has no content.
     */
    public final void writeFullEndElement() {
        this.endElement(true);
    }

    public final void writeEndDocument() {
        while (!this.elements.isEmpty()) {
            this.writeEndElement();
        }
    }

    /**
     * Ends the elements still open and flushes the stream, which stays open for its owner.
     */
    public final void close() {
        this.writeEndDocument();
        this.sink.flush();
    }

    private void endElement(boolean full) {
        if (this.elements.isEmpty()) {
            throw new IllegalStateException("There was no XML start tag open.");
        }
        Element element = this.elements.remove(this.elements.size() - 1);
        if (this.startTagOpen) {
            this.startTagOpen = false;
            this.put(full ? "></" + element.name + ">" : " />");
            return;
        }
        if (this.formatting == 1 && element.hasChildren && !element.mixed) {
            this.newLine(this.elements.size());
        }
        this.put("</" + element.name + ">");
    }

    private void closeStartTag() {
        if (this.startTagOpen) {
            this.startTagOpen = false;
            this.put(">");
        }
    }

    private void markMixed() {
        if (!this.elements.isEmpty()) {
            this.elements.get(this.elements.size() - 1).mixed = true;
        }
    }

    private void newLine(int level) {
        StringBuilder sb = new StringBuilder("\r\n");
        for (int i = 0; i < level; i++) {
            sb.append(this.indentUnit);
        }
        this.put(sb.toString());
    }

    /**
     * Escapes the markup characters, quotes too in attributes, and writes characters the encoding
     * cannot hold as character references.
     */
    private String escape(String text, boolean attribute) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            switch (ch) {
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
                    sb.append(attribute ? "&quot;" : "\"");
                    break;
                default:
                    if (Character.isHighSurrogate(ch) && i + 1 < text.length()) {
                        String pair = text.substring(i, i + 2);
                        if (this.encoder.canEncode(pair)) {
                            sb.append(pair);
                        } else {
                            sb.append("&#x").append(Integer.toHexString(pair.codePointAt(0)).toUpperCase()).append(';');
                        }
                        i++;
                    } else if (this.encoder.canEncode(ch)) {
                        sb.append(ch);
                    } else {
                        sb.append("&#x").append(Integer.toHexString(ch).toUpperCase()).append(';');
                    }
            }
        }
        return sb.toString();
    }

    private void put(String text) {
        byte[] bytes = this.encoding.getBytes(text);
        this.sink.write(bytes, 0, bytes.length);
        this.started = true;
    }
}
