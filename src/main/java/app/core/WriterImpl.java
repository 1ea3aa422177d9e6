package app.core;

import java.io.IOException;
import java.io.Writer;

/**
 * The Sink of an XML stream writer over a java.io Writer: markup and text go into a buffer, which
 * is handed on when full, on flush and at the end. Text and attribute values are escaped, and so
 * is every character that the output encoding cannot hold.
 */
public final class WriterImpl extends Sink {
    public static final int BUFFER_LENGTH = 4000;

    public Writer out;
    public final WriterOptions options;
    public final String encoding;
    /**
     * Whether finishing the document also closes the underlying writer.
     */
    public final boolean autoClose;
    /**
     * Characters from this one up are written as character references: 0x80 for a 7-bit
     * encoding, 0x100 for an 8-bit one, and none for the Unicode encodings.
     */
    public final int highLimit;
    public char[] buffer;
    public int count;

    /**
     * bitSize is 7 or 8 for such an encoding; any other value lets the encoding's name tell.
     */
    public WriterImpl(Writer out, WriterOptions options, String encoding, boolean autoClose, int bitSize) throws IOException {
        if (out == null) {
            throw new IOException("No writer to write to");
        }
        this.out = out;
        this.options = options;
        this.encoding = encoding;
        this.autoClose = autoClose;
        if (bitSize != 7 && bitSize != 8 && encoding != null) {
            String name = encoding.toUpperCase(java.util.Locale.ROOT);
            bitSize = name.equals("US-ASCII") || name.equals("ASCII") ? 7 : name.equals("ISO-8859-1") || name.equals("LATIN1") ? 8 : -1;
        }
        this.highLimit = bitSize == 7 ? 0x80 : bitSize == 8 ? 0x100 : Integer.MAX_VALUE;
        this.buffer = new char[BUFFER_LENGTH];
    }

    @Override
    public final int position() {
        return this.count;
    }

    /**
     * Hands the buffer on to the writer; the positions counted in it move with it.
     */
    public final void flushBuffer() throws IOException {
        if (this.count > 0 && this.out != null) {
            this.out.write(this.buffer, 0, this.count);
            this.offset += this.count;
            this.lineStart -= this.count;
            this.count = 0;
        }
    }

    public final void append(char c) throws IOException {
        if (this.count == this.buffer.length) {
            flushBuffer();
        }
        this.buffer[this.count++] = c;
        if (c == '\n') {
            this.line++;
            this.lineStart = this.count;
        }
    }

    public final void append(String text, int start, int end) throws IOException {
        for (int i = start; i < end; i++) {
            append(text.charAt(i));
        }
    }

    public final void append(String text) throws IOException {
        append(text, 0, text.length());
    }

    private void appendReference(int c) throws IOException {
        append("&#x" + Integer.toHexString(c).toUpperCase(java.util.Locale.ROOT) + ";");
    }

    private boolean appendPair(char high, char low) throws IOException {
        if (high < this.highLimit || !Character.isSurrogatePair(high, low)) {
            return false;
        }
        appendReference(Character.toCodePoint(high, low));
        return true;
    }

    /**
     * Writes c as character data: markup characters and those the encoding cannot hold as
     * references. XML 1.0 cannot hold the other control characters at all.
     */
    private void appendText(char c) throws IOException {
        switch (c) {
            case '<':
                append("&lt;");
                return;
            case '&':
                append("&amp;");
                return;
            case '>':
                append("&gt;");
                return;
            case '\r':
                // Kept as a reference, as a reader would turn it into a line feed.
                append("&#xD;");
                return;
            default:
                appendChecked(c);
        }
    }

    /**
     * Writes c as part of an attribute value, where white space other than the space becomes a
     * reference so that it is read back as it was.
     */
    private void appendAttributeChar(char c) throws IOException {
        switch (c) {
            case '<':
                append("&lt;");
                return;
            case '&':
                append("&amp;");
                return;
            case '"':
                append("&quot;");
                return;
            case '\t':
                append("&#x9;");
                return;
            case '\n':
                append("&#xA;");
                return;
            case '\r':
                append("&#xD;");
                return;
            default:
                appendChecked(c);
        }
    }

    private void appendChecked(char c) throws IOException {
        if (c < 0x20 && c != '\t' && c != '\n') {
            throw new IOException("Invalid white space character (0x" + Integer.toHexString(c) + ") in text to output");
        }
        if (c >= this.highLimit) {
            appendReference(c);
        } else {
            append(c);
        }
    }

    @Override
    public final void writeString(String text) throws IOException {
        for (int i = 0; i < text.length(); i++) {
            if (i + 1 < text.length() && appendPair(text.charAt(i), text.charAt(i + 1))) {
                i++;
            } else {
                appendText(text.charAt(i));
            }
        }
    }

    @Override
    public final void writeRawChars(char[] cbuf, int offset, int len) throws IOException {
        for (int i = offset; i < offset + len; i++) {
            if (i + 1 < offset + len && appendPair(cbuf[i], cbuf[i + 1])) {
                i++;
            } else {
                appendText(cbuf[i]);
            }
        }
    }

    @Override
    public final void writeRawString(String text) throws IOException {
        append(text);
    }

    @Override
    public final void writeChars(char[] cbuf, int offset, int len) throws IOException {
        for (int i = offset; i < offset + len; i++) {
            append(cbuf[i]);
        }
    }

    @Override
    public final void writeStringRange(String text, int offset, int len) throws IOException {
        append(text, offset, offset + len);
    }

    @Override
    public final int indexOfCdataEnd(String data) throws IOException {
        int index = data.indexOf("]]>");
        if (index >= 0) {
            return index;
        }
        append("<![CDATA[");
        append(data);
        append("]]>");
        return -1;
    }

    @Override
    public final int indexOfCommentEnd(String data) throws IOException {
        int index = data.indexOf("--");
        if (index >= 0) {
            return index;
        }
        append("<!--");
        append(data);
        append("-->");
        return -1;
    }

    @Override
    public final int indexOfPiEnd(String target, String data) throws IOException {
        int index = data == null ? -1 : data.indexOf("?>");
        if (index >= 0) {
            return index;
        }
        append("<?");
        append(target);
        if (data != null && data.length() > 0) {
            append(' ');
            append(data);
        }
        append("?>");
        return -1;
    }

    @Override
    public final void writeDoctype(String rootName, String systemId, String publicId, String internalSubset) throws IOException {
        append("<!DOCTYPE ");
        append(rootName);
        if (publicId != null) {
            append(" PUBLIC \"" + publicId + "\" \"" + (systemId == null ? "" : systemId) + "\"");
        } else if (systemId != null) {
            append(" SYSTEM \"" + systemId + "\"");
        }
        if (internalSubset != null && internalSubset.length() > 0) {
            append(" [" + internalSubset + "]");
        }
        append('>');
    }

    public final void writeStartTagName(String name) throws IOException {
        append('<');
        append(name);
    }

    public final void writeAttributeText(String name, String value) throws IOException {
        append(' ');
        append(name);
        append("=\"");
        for (int i = 0; i < value.length(); i++) {
            if (i + 1 < value.length() && appendPair(value.charAt(i), value.charAt(i + 1))) {
                i++;
            } else {
                appendAttributeChar(value.charAt(i));
            }
        }
        append('"');
    }

    public final void writeAttributeChars(String name, char[] value, int len) throws IOException {
        append(' ');
        append(name);
        append("=\"");
        for (int i = 0; i < len; i++) {
            if (i + 1 < len && appendPair(value[i], value[i + 1])) {
                i++;
            } else {
                appendAttributeChar(value[i]);
            }
        }
        append('"');
    }

    public final void finishStartTag() throws IOException {
        append('>');
    }

    public final void finishEmptyTag() throws IOException {
        append("/>");
    }

    /**
     * Writes the end tag of the element with that prefix, none when it is empty, and local name.
     */
    public final void writeEndTagName(String prefix, String name) throws IOException {
        append("</");
        if (prefix != null && prefix.length() > 0) {
            append(prefix);
            append(':');
        }
        append(name);
        append('>');
    }

    @Override
    public final void flush() throws IOException {
        flushBuffer();
        if (this.out != null) {
            this.out.flush();
        }
    }

    /**
     * Hands on what is buffered; the underlying writer is closed too when autoClose is set.
     */
    @Override
    public final void finish() throws IOException {
        flush();
        if (this.autoClose) {
            close();
        }
    }

    @Override
    public final void close() throws IOException {
        flushBuffer();
        if (this.out != null) {
            this.out.close();
        }
        this.out = null;
    }
}
