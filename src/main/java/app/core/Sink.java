package app.core;

import java.io.IOException;

/**
 * Where an XML stream writer puts its characters. Text and attribute values go through the
 * escaping methods (writeString, writeRawChars), markup and prolog text through the verbatim
 * ones (writeRawString, writeChars, writeStringRange). The sink counts what it has written:
 * offset is the number of characters already handed on before the current buffer, position()
 * the number in the buffer, line the current line (from 1) and lineStart the buffer position
 * where that line began.
 */
public abstract class Sink {
    public int offset;
    public int line = 1;
    public int lineStart;

    /**
     * The number of characters in the buffer that are not yet handed on.
     */
    public abstract int position();

    /**
     * Writes the text escaped as character data.
     */
    public abstract void writeString(String text) throws IOException;

    /**
     * Writes the characters escaped as character data.
     */
    public abstract void writeRawChars(char[] cbuf, int offset, int len) throws IOException;

    /**
     * Writes the text as it is.
     */
    public abstract void writeRawString(String text) throws IOException;

    /**
     * Writes the characters as they are.
     */
    public abstract void writeChars(char[] cbuf, int offset, int len) throws IOException;

    /**
     * Writes part of the text as it is.
     */
    public abstract void writeStringRange(String text, int offset, int len) throws IOException;

    /**
     * Writes a CDATA section, unless the data holds "]]>": then nothing is written and its index
     * is returned. Otherwise -1.
     */
    public abstract int indexOfCdataEnd(String data) throws IOException;

    /**
     * Writes a comment, unless the data holds "--": then nothing is written and its index is
     * returned. Otherwise -1.
     */
    public abstract int indexOfCommentEnd(String data) throws IOException;

    /**
     * Writes a processing instruction, unless the data holds "?>": then nothing is written and its
     * index is returned. Otherwise -1.
     */
    public abstract int indexOfPiEnd(String target, String data) throws IOException;

    /**
     * Writes a DOCTYPE declaration; the ids and the internal subset may be null.
     */
    public abstract void writeDoctype(String rootName, String systemId, String publicId, String internalSubset) throws IOException;

    /**
     * Writes "<" and the element name; attributes and the tag's end follow.
     */
    public abstract void writeStartTagName(String name) throws IOException;

    /**
     * Writes an attribute of the open start tag, its value escaped.
     */
    public abstract void writeAttributeText(String name, String value) throws IOException;

    /**
     * Writes an attribute of the open start tag from the first len characters of value, escaped.
     */
    public abstract void writeAttributeChars(String name, char[] value, int len) throws IOException;

    /**
     * Ends the open start tag with ">".
     */
    public abstract void finishStartTag() throws IOException;

    /**
     * Ends the open start tag with "/>".
     */
    public abstract void finishEmptyTag() throws IOException;

    /**
     * Writes the end tag, with the prefix when it is not empty.
     */
    public abstract void writeEndTagName(String prefix, String name) throws IOException;

    public abstract void flush() throws IOException;

    /**
     * Hands on what is buffered and releases the buffers; the underlying writer stays open.
     */
    public abstract void finish() throws IOException;

    /**
     * Hands on what is buffered and closes the underlying writer.
     */
    public abstract void close() throws IOException;
}
