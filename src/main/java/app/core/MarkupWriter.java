/*
 * Wraps a DomWriter to emit XML elements, text and attributes, keeping its own count of open
 * elements in indentLevel. When the writer formats output, writeObject writes indented lines and
 * sets pendingBreak; the next startElement or endElement then first emits a line break and the
 * indentation for the current level. Text and optional attribute values pass through filterText,
 * which drops code points outside the XML character range, and toUniqueNames turns arbitrary names
 * into valid, distinct XML names. Subclasses can hook onElementStarted, onChunkWritten and
 * onElementClosed, and close ends every element still counted open before ending the document.
 */
package app.core;

import doc.util.Strings;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Writes XML markup through a {@link DomWriter}, with optional indentation.
 */
public class MarkupWriter implements Marker5 {
    public DomWriter output;
    /**
     * Raised by startElement and lowered by endElement, never below 0; flushPendingBreak and
     * writeObject multiply it by the writer's indentation to size the indent.
     */
    public int indentLevel;
    /**
     * Set after writeObject writes indented lines, so the following tag starts on a new line;
     * cleared once that break is written.
     */
    public boolean pendingBreak;
    /**
     * Scratch builder reused by each filterText call; the result is copied out with toString.
     */
    public StringBuilder buffer;
    /** The list level text and font a WordML paragraph's w:listPr carries, when known. */
    public String listText;
    public String listFont;

    /**
     * Ends elements one at a time until indentLevel is 0, so no counted element is left open when
     * the document end is written; elements started through writeAnnotation are not counted here.
     */
    public void close() {
        while (this.indentLevel > 0) {
            this.endCurrentElement();
        }

        DomWriter output = this.output;
        try {
            // the writer throws XmlStreamException without declaring it
            if (false) {
                throw (XmlStreamException) null;
            }
            output.writer.writeEndDocument();
        } catch (XmlStreamException ex) {
            DomWriter.handleException(ex);
            // Reached only if handleException returns; throw null then raises a
            // NullPointerException, so execution never continues after a failed write.
            throw null;
        }
        this.output.close();
    }

    /**
     * Matches the XML 1.0 NameStartChar ranges except ':', so names checked with it never contain
     * a namespace separator.
     */
    public static boolean isNameStartChar(int ch) {
        return ch >= 65 && ch <= 90
            || ch == 95
            || ch >= 97 && ch <= 122
            || ch >= 192 && ch <= 214
            || ch >= 216 && ch <= 246
            || ch >= 248 && ch <= 767
            || ch >= 880 && ch <= 893
            || ch >= 895 && ch <= 8191
            || ch >= 8204 && ch <= 8205
            || ch >= 8304 && ch <= 8591
            || ch >= 11264 && ch <= 12271
            || ch >= 12289 && ch <= '\uD7FF'
            || ch >= 63744 && ch <= '\uFDCF'
            || ch >= 65008 && ch <= '\uFFFD'
            || ch >= 65536 && ch <= 983039;
    }

    /**
     * With firstChar set, only start characters pass; later positions also allow '-', '.', digits,
     * U+00B7 and the ranges U+0300–U+036F and U+203F–U+2040 from the NameChar production.
     */
    public static boolean isNameChar(int ch, boolean firstChar) {
        return firstChar
            ? isNameStartChar(ch)
            : isNameStartChar(ch) || ch == 45 || ch == 46 || ch >= 48 && ch <= 57 || ch == 183 || ch >= 768 && ch <= 879 || ch >= 8255 && ch <= 8256;
    }

    /**
     * Scans code points until one fails isXmlChar; empty text, and text made only of allowed
     * characters, return false, which lets filterText hand the input back unchanged.
     */
    public static boolean needsFiltering(String text) {
        if (!StringUtil.isNotEmpty(text)) {
            return false;
        } else {
            CharIterator chars = new CharIterator(text);

            int ch;
            do {
                if (!chars.hasNext()) {
                    return false;
                }

                ch = (Integer)chars.next();
            } while(isXmlChar(ch));

            return true;
        }
    }

    /**
     * Matches the XML 1.0 Char production: tab, LF, CR, U+0020–U+D7FF, U+E000–U+FFFD and
     * U+10000–U+10FFFF, so other control characters, surrogates and U+FFFE/U+FFFF are rejected.
     */
    public static boolean isXmlChar(int ch) {
        return ch == 9
            || ch == 10
            || ch == 13
            || ch >= 32 && ch <= '\uD7FF'
            || ch >= '\uE000' && ch <= 65533
            || ch >= 65536 && ch <= 1114111;
    }

    /**
     * Hooks for subclasses, empty here: startElement calls onElementStarted before the start tag
     * and onChunkWritten after it, and endElement calls onElementClosed before the end tag.
     */
    public void onElementStarted(String name) {
    }

    public void onChunkWritten(String name) {
    }

    public void onElementClosed() {
    }

    /**
     * Example: indentation 1 with a tab and indentLevel 3 writes CRLF, then three tabs.
     */
    public final void flushPendingBreak() {
        if (this.pendingBreak) {
            this.output.writeRaw("\r\n");
            String indent = MessageFormatter.repeat(this.output.indentChar, this.output.indentation * this.indentLevel);
            this.output.writeRaw(indent);
            this.pendingBreak = false;
        }
    }

    /**
     * Write a XML element.
     */
    public final void writeElement(String name, String text) {
        this.startElement(name);
        this.writeText(text);
        this.endElement(false);
    }

    /**
     * Writes an element with the given text unless the text is empty.
     */
    public final void writeElementIfValid(String name, String text) {
        if (StringUtil.isNotEmpty(text)) {
            this.startElement(name);
            writeText(text);
            this.endCurrentElement();
        }

    }

    /**
     * Starts an element, passing {@code prefix} and {@code text} on to the writer.
     * The indentation level is not changed.
     */
    public final void writeAnnotation(String name, String text, String prefix) {
        // Unlike startElement, this neither flushes a pending break, calls the hooks nor raises
        // indentLevel, so a later endElement lowers the level counted for the enclosing element.
        DomWriter output = this.output;
        if (name == null || name.length() <= 0) {
            throw new IllegalArgumentException("The argument cannot be null or empty string.\r\nParameter name: name");
        }
        try {
            if (false) {
                throw (XmlStreamException) null;
            }
            output.writer.writeStartElementNs(name, prefix, text, null);
        } catch (XmlStreamException ex) {
            DomWriter.handleException(ex);
            throw null;
        }
    }

    public final void writeChunk(String text, boolean formatted) {
        // Only formatted text on a formatting writer goes through writeObject and is split into
        // indented lines; anything else is written verbatim.
        if (!formatted || this.output.formatting != 1) {
            this.output.writeRaw(text);
        } else {
            this.writeObject(new StringChunk(text));
        }

    }

    public void writeComment(String text) {
        this.output.writeComment(text);
    }

    public final void writeRawChunk(String text) {
        this.writeChunk(text, false);
    }

    public final void writeObject(ChunkSource source) {
        // A count of -1 makes this write nothing and leaves pendingBreak unchanged.
        if (source.getCount() != -1) {
            DomWriter output = this.output;
            if (output.formatting != 1) {
                output.writeRaw(source.getText());
            } else {
                // Each line is preceded by CRLF and the current indent, and the trailing break is
                // deferred through pendingBreak so the next start or end tag lands on its own
                // line.
                String indent = MessageFormatter.repeat(output.indentChar, output.indentation * this.indentLevel);
                while (true) {
                    String line = source.nextLine();
                    if (line == null) {
                        break;
                    }
                    this.output.writeRaw("\r\n");
                    this.output.writeRaw(indent);
                    this.output.writeRaw(line);
                }

                this.pendingBreak = true;
            }

        }
    }

    public final void startElement(String name) {
        // Any deferred break is written before the tag, and indentLevel rises only after the start
        // tag is written, so that break uses the parent's level.
        this.flushPendingBreak();
        this.onElementStarted(name);
        DomWriter output = this.output;
        try {
            if (false) {
                throw (XmlStreamException) null;
            }
            output.writer.writeStartElement(name);
        } catch (XmlStreamException ex) {
            DomWriter.handleException(ex);
            throw null;
        }
        this.onChunkWritten(name);
        ++this.indentLevel;
    }

    /**
     * Write a element with tag and end tag.
     *
     * @param name
     */
    public final void writeEmptyElement(String name) {
        this.startElement(name);
        this.writeText((String)null);
        this.endCurrentElement();
    }

    public void writeYesElement(String name) {
        this.output.writeStartDocument("\"yes\"");
        this.startElement(name);
    }

    public final void startElementNoName() {
        // Closes the innermost open element, exactly like endElement().
        this.endElement(false);
    }

    public final void endCurrentElement() {
        this.endElement(false);
    }

    public final void endElement() {
        this.endElement(false);
    }


    /**
     * <p>Close an element.</p>
     */
    public final void endElement(boolean shouldFormat){
        // Lowering first makes the break before the end tag use the level of the matching start
        // tag: an element opened at level 0 raises the count to 1, and closing returns it to 0, so
        // the end tag gets no indent.
        this.indentLevel = Math.max(this.indentLevel - 1, 0);
        this.flushPendingBreak();
        onElementClosed();
        DomWriter output = this.output;
        if (shouldFormat) {
            try {
                if (false) {
                    throw (XmlStreamException) null;
                }
                output.writer.writeFullEndElement();
                return;
            } catch (XmlStreamException ex) {
                DomWriter.handleException(ex);
                throw null;
            }
        }
        try {
            if (false) {
                throw (XmlStreamException) null;
            }
            output.writer.writeEndElement();
        } catch (XmlStreamException ex) {
            DomWriter.handleException(ex);
            throw null;
        }
    }

    public final void endLine(){
        this.output.writeStartDocument(null);
    }

    /**
     * Writes text with line breaks normalized to CRLF and lone carriage returns written as _x000D_.
     *
     * @param text
     */
    public final void writeEscapedText(String text){
        // Order matters: collapsing CRLF to LF first keeps those CRs from becoming _x000D_, so
        // "a\rb\r\nc" becomes "a_x000D_b\r\nc".
        this.writeText(text.replace("\r\n", "\n").replace("\r", "_x000D_").replace("\n", "\r\n"));
    }

    public final void writeText(String text){
        DomWriter output = this.output;
        String filtered = this.filterText(text);
        // Text left empty after filtering writes nothing, e.g. a string made only of disallowed
        // control characters.
        if (filtered != null && filtered.length() != 0) {
            try {
                if (false) {
                    throw (XmlStreamException) null;
                }
                output.writer.writeString(filtered);
            } catch (XmlStreamException ex) {
                DomWriter.handleException(ex);
                throw null;
            }
        }
    }

    public final void writeIntElement(String name, int value) {
        String text = FormatUtils.formatPlainIntAlt(value);
        this.startElement(name);
        this.writeText(text);
        this.endCurrentElement();
    }

    /**
     * Passes "yes" or "no" to the writer's document start.
     */
    public final void writeBool(boolean yes){
        this.output.writeStartDocument(yes ? "\"yes\"" : "\"no\"");
    }

    /**
     * Writes the value as given, without filterText, unlike writeOptionalAttribute.
     */
    public final void writeAttribute(String name, String value){
        DomWriter output = this.output;
        try {
            if (false) {
                throw (XmlStreamException) null;
            }
            output.writer.writeAttribute(name, value);
        } catch (XmlStreamException ex) {
            DomWriter.handleException(ex);
            throw null;
        }
    }

    public final void writeOptionalAttribute(String name, String text) {
        DomWriter output = this.output;
        String filtered = this.filterText(text);
        try {
            if (false) {
                throw (XmlStreamException) null;
            }
            // A null result is written as an empty value, so the attribute is still emitted.
            String value = filtered == null ? "" : filtered;
            output.writer.writeAttributeString(name, value);
        } catch (XmlStreamException ex) {
            DomWriter.handleException(ex);
            throw null;
        }
    }

    public final void writeAttributeIfChanged(String name, String value, String defaultValue) {
        if (MessageFormatter.areEqual(value, defaultValue)) {
            return;
        }
        this.writeOptionalAttribute(name, value);
    }

    public final void writeIfDifferent(String name, String value, String defaultValue) {
        this.writeAttributeIfChanged(name, value, defaultValue);
    }

    /**
     * Drops the characters that are not allowed in XML.
     */
    public final String filterText(String text) {
        if (!needsFiltering(text)){
            return text;
        }

        this.buffer.setLength(0);

        CharIterator chars = new CharIterator(text);
        while (chars.hasNext()) {
            int charCode = (Integer)chars.next();
            if (isXmlChar(charCode)) {
                this.buffer.append(Strings.codePointToString(charCode));
            }
        }

        return this.buffer.toString();
    }

    public final void writeNonDefaultElement(String name, CalendarSource date) {
        if (date.getYear() > 1) {
            String dateStr = FormatUtils.formatIsoDateTimeZone(date);
            this.startElement(name);
            this.writeText(dateStr);
            this.endCurrentElement();
        }

    }

    public final void writeName(String name){
        DomWriter output = this.output;
        try {
            if (false) {
                throw (XmlStreamException) null;
            }
            output.writer.writeName(name);
        } catch (XmlStreamException ex) {
            DomWriter.handleException(ex);
            throw null;
        }
    }

    /**
     * Maps each name that is not a valid XML name to a unique valid one.
     *
     * @param names The existing names.
     * @return The mapping, or null when every name is valid.
     */
    public static StringDictionary toUniqueNames(InputHandle names){
        StringBuilder builder = new StringBuilder(1024);
        Iterator it = names.iterator();
        StringDictionary renamed = null;
        HashSet<String> chosen = new HashSet<String>();

        while(it.hasNext()) {
            String name = (String)it.next();
            boolean valid = false;
            if (StringUtil.isNotEmpty(name)) {
                CharIterator chars = new CharIterator(name);
                boolean first = true;
                valid = true;
                while (chars.hasNext()) {
                    if (!isNameChar((Integer) chars.next(), first)) {
                        valid = false;
                        break;
                    }
                    first = false;
                }
            }

            // Invalid and empty names get a replacement, while valid names are left out of the
            // mapping.
            if (!valid) {
                if (renamed == null) {
                    renamed = new StringDictionary(false);
                }

                builder.setLength(0);
                if (StringUtil.isNotEmpty(name)) {
                    String replacement = MessageFormatter.repeat('_', 1);
                    CharIterator chars = new CharIterator(name);

                    for(boolean first = true; chars.hasNext(); first = false) {
                        int ch = (Integer)chars.next();
                        // Each code point that fails isNameChar for its position becomes one
                        // underscore, so "1a" becomes "_a" because a digit cannot start a name.
                        builder.append(isNameChar(ch, first) ? Strings.codePointToString(ch) : replacement);
                    }
                }

                String baseName = builder.toString();
                String candidate = baseName;

                // The cleaned name is tried first, then baseName_1 up to baseName_999, skipping
                // any candidate that is an existing name or was already handed out; e.g. "1a"
                // alongside an existing "_a" maps to "_a_1". If all are taken, the name gets no
                // entry.
                for(int suffix = 1; suffix < 1000; ++suffix) {
                    if (!names.contains(candidate) && !chosen.contains(candidate)) {
                        renamed.insert(name, candidate, true);
                        chosen.add(candidate);
                        break;
                    }
                    candidate = MessageFormatter.format("{0}_{1}", baseName, suffix);
                }
            }
        }

        return renamed;
    }

    public final void writeStream(OutputSink stream){
        if (stream instanceof ByteBuffer2){
            // A ByteBuffer2 supplies its backing array directly, and only the first getLength
            // bytes are encoded.
            byte[] data = ((ByteBuffer2)stream).getBuffer();
            int length = (int)stream.getLength();
            this.writeWrapped(data, length);
        }else{
            byte[] data = Strings.readAll(stream);
            int length = (int)stream.getLength();
            this.writeWrapped(data, length);
        }

    }

    /**
     * Writes the encoded bytes in lines of at most 76 characters.
     */
    public final void writeWrapped(byte[] data, int byteCount) {
        // Example: 100 bytes give 136 Base64 characters, written as a 76-character line and a
        // 60-character line, each followed by CRLF.
        String encoded = Strings.toBase64(data, 0, byteCount);
        int start = 0;

        while(start < encoded.length()) {
            int end = Math.min(76, encoded.length() - start) + start;
            this.writeText(encoded.substring(start, end));
            this.output.writeRaw("\r\n");
            start = end;
        }

    }

    public MarkupWriter(OutputSink sink, boolean isRoot) {
        // The flag is passed on as the indent setting, together with UTF-8 encoding.
        this(sink, CodePageEncoding.getUtf8Encoding(), isRoot);
    }

    public MarkupWriter(OutputSink sink, CodePageEncoding encoding) {
        this(sink, encoding, false);
    }

    public MarkupWriter(OutputSink sink, CodePageEncoding encoding, boolean indent) {
        // Written to the sink ahead of the XML writer only when the encoding has code page 65000
        // and supplies no preamble of its own.
        byte [] preamble = new byte[]{43, 47, 118, 56, 45};
        CodePageEncoding.EncodingId encodingId = encoding.encodingId;
        if (encodingId.codePage == 65000) {
            byte[] data = encoding.getPreamble();
            if (data.length == 0) {
                sink.write(preamble, 0, 5);
            }
        }

        this.output = XmlUtils.newWriter(sink, encoding);
        this.buffer = new StringBuilder(2048);
        // Indenting turns formatting on with one tab per level; refresh runs only when a setting
        // actually changes.
        if (indent) {
            this.output.setFormatting(1);
            DomWriter writer = this.output;
            if (1 != writer.indentation) {
                writer.indentation = 1;
                writer.refresh();
            }

            writer = this.output;
            if ('\t' != writer.indentChar) {
                writer.indentChar = '\t';
                writer.refresh();
            }
        }

    }
}
