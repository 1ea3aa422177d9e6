/*
 * Base for an XML stream writer that checks each event against document state before passing text
 * to a Sink. writeState is 1 in the prolog and becomes 2 in checkRootElement; when option 128 is
 * set, writeEndDocument repeats writeEndElement until the state is 3. Every content method first
 * closes a pending start tag through the subclass's closeStartTag. Optional structure checks keep
 * content out of the prolog and epilog, and contentType drives reportInvalidContent for DTD-style
 * content rules. IOExceptions from the sink are rethrown as FontIoException, and a lazily made
 * char buffer goes back to the config's pool at end of document.
 */
package app.core;

import app.util.Helpers;
import java.io.IOException;
import java.text.MessageFormat;
import lombok.SneakyThrows;

public abstract class StreamWriterBase implements StyleValue, TextSink, ValidationContext {

    /**
     * Scratch buffer for long writeText calls; made on first need and handed to the pool in
     * writeEndDocument.
     */
    public char[] charBuffer = null;

    public Resource dtdValidator = null;

    public StyleElement validationHandler = null;

    /**
     * 1 before the root element and 2 once checkRootElement has run; isOutsideMainTree treats
     * every value other than 2 as prolog or epilog.
     */
    public int writeState = 1;

    /**
     * While set, a start tag is still open; each content method closes it first, passing
     * emptyElementFlag.
     */
    public boolean startElementPending = false;

    public boolean emptyElementFlag = false;

    /**
     * Content rule for the current element: 0 rejects text, CDATA, comments and PIs; 1 rejects
     * non-blank text and CDATA; the default of 4 passes every check in this class.
     */
    public int contentType = 4;

    /**
     * Root name from the DOCTYPE written so far; it blocks a second DOCTYPE and is compared with
     * the root element.
     */
    public String doctypeName = null;

    public final WriterOptions config;

    public final Sink outputter;

    public final boolean escapeCharacters;

    public final boolean cdataAsText;

    public boolean validateStructure;

    public boolean validateNames;

    /**
     * Option bits: 256 turns on validateStructure, 2048 validateNames, 4 escapeCharacters and 8
     * cdataAsText; enc is not stored.
     */
    public StreamWriterBase(Sink output, String enc, WriterOptions cfg) {
        outputter = output;
        config = cfg;
        int opts = cfg.flags;
        validateStructure = (opts & 256) != 0;
        validateNames = (opts & 2048) != 0;
        escapeCharacters = (opts & 4) != 0;
        cdataAsText = (opts & 8) != 0;
    }

    /**
     * MessageFormat replaces {0} in format with value, and the call always ends by throwing.
     */
    public static void throwFormatted(String format, Object value) throws XmlStreamException {
        String msg = MessageFormat.format(format, value);
        throw new XmlStreamException(msg);
    }

    @Override
    @SneakyThrows
    public final void writeEndDocument() {
        // State 3 skips closing. An empty document (still state 1) is refused only when structure
        // checks are on.
        if (writeState != 3) {
            if (validateStructure && writeState == 1) {
                throw new XmlStreamException("Trying to write END_DOCUMENT when document has no root (ie. trying to output empty document).");
            }
            if (startElementPending) {
                closeStartTag(emptyElementFlag);
            }
            // With option 128, every element still open is closed by repeated writeEndElement
            // calls until the state reaches 3.
            if (writeState != 3 && config.hasFlag(128)) {
                do {
                    writeEndElement();
                } while (writeState != 3);
            }
        }
        {
            // The field is cleared before the buffer goes to the pool, which is created on first
            // use, so a later writeText makes a new buffer instead of sharing the pooled one.
            char[] buf = charBuffer;
            if (buf != null) {
                charBuffer = null;
                WriterOptions cfg = config;
                BufferPool pool = cfg.bufferPool;
                if (pool == null) {
                    pool = WriterOptions.createBufferPool();
                    cfg.bufferPool = pool;
                }
                pool.buffer = buf;
            }
        }
        try {
            // The sink is finished last, after the buffer is released.
            outputter.finish();
        } catch (IOException e) {
            throw new FontIoException(e);
        }
    }

    @Override
    @SneakyThrows
    public final void writeCharacters(char[] cbuf, int start, int len) {
        if (startElementPending) {
            closeStartTag(emptyElementFlag);
        }
        // With structure checks, only whitespace may appear before or after the root.
        if (validateStructure && isOutsideMainTree()) {
            if (!TextUtil.isBlankRange(cbuf, start, len)) {
                throw new XmlStreamException("Trying to output non-whitespace characters outside main element tree (in prolog or epilog)");
            }
        }
        // EMPTY content (0) rejects any characters, even blank ones; non-mixed content (1) rejects
        // only non-blank runs.
        if (contentType <= 1 && (contentType == 0 || !TextUtil.isBlankRange(cbuf, start, len))) {
            reportInvalidContent(4);
        }
        // A zero-length run writes nothing but still closes the start tag and runs the checks;
        // outside the root the run goes to writeChars, inside it to writeRawChars.
        if (len > 0) {
            try {
                if (isOutsideMainTree()) {
                    outputter.writeChars(cbuf, start, len);
                    return;
                }
                outputter.writeRawChars(cbuf, start, len);
            } catch (IOException e) {
                throw new FontIoException(e);
            }
        }
    }

    @Override
    @SneakyThrows
    public final void reportError(NameSpec sf) {
        // Nothing is reported or thrown while a validation handler is set.
        if (validationHandler != null) {
            return;
        }
        int lvl = sf.mode;
        // For levels up to 2, a non-null config value 3 means the problem only gets a location and
        // the alias "schema validation" filled in and is not thrown. Without it, levels below 2
        // are dropped and level 2 falls through to the throw, as do all levels above 2.
        if (lvl <= 2) {
            Marker mark = (Marker) config.getValue(3);
            if (mark != null) {
                if (sf.fontRef == null) {
                    sf.fontRef = currentLocation();
                }
                if (sf.alias == null) {
                    sf.alias = "schema validation";
                }
                return;
            }
            if (sf.mode < 2) {
                return;
            }
        }
        throw ParseFailureException.create(sf);
    }

    @Override
    @SneakyThrows
    public final void writeCData(String data) {
        // With the CDATA-as-text option the data goes through writeText and its whitespace and
        // content checks instead.
        if (cdataAsText) {
            writeText(data);
            return;
        }
        if (startElementPending) {
            closeStartTag(emptyElementFlag);
        }
        if (validateStructure && isOutsideMainTree()) {
            throw new XmlStreamException("Trying to output a CDATA block outside main element tree (in prolog or epilog)");
        }
        if (contentType <= 1) {
            reportInvalidContent(12);
        }
        try {
            // A non-negative index from the sink is reported as an embedded ']]>' at that index; a
            // negative one ends the call normally.
            int ix = outputter.indexOfCdataEnd(data);
            if (ix < 0) {
                return;
            }
            throwFormatted("Illegal input: CDATA block has embedded ']]>' in it (index {0})", (Object) ArrayUtils2.integerValueOf(ix));
        } catch (IOException e) {
            throw new FontIoException(e);
        }
    }

    @Override
    @SneakyThrows
    public final void addEntry(String rootName, String systemId, String publicId, String internalSubset) {
        // With structure checks, a DOCTYPE is allowed only in the prolog (state 1) and only once;
        // without them a later one replaces doctypeName.
        if (validateStructure) {
            if (writeState != 1) {
                throw new XmlStreamException("Can not write DOCTYPE declaration (DTD) when not in prolog any more (state " + writeState + "; start element(s) written)");
            }
            if (doctypeName != null) {
                throw new XmlStreamException("Trying to write multiple DOCTYPE declarations");
            }
        }
        doctypeName = rootName;
        try {
            outputter.writeDoctype(rootName, systemId, publicId, internalSubset);
        } catch (IOException e) {
            throw new FontIoException(e);
        }
    }

    @Override
    @SneakyThrows
    public final void writeText(String text) {
        if (startElementPending) {
            closeStartTag(emptyElementFlag);
        }
        if (validateStructure && isOutsideMainTree()) {
            if (!TextUtil.isBlank(text)) {
                throw new XmlStreamException("Trying to output non-whitespace characters outside main element tree (in prolog or epilog)");
            }
        }
        if (contentType <= 1 && (contentType == 0 || !TextUtil.isBlank(text))) {
            reportInvalidContent(4);
        }
        // Outside the root the whole string goes to writeRawString, with no length split.
        boolean ok = isOutsideMainTree();
        if (ok) {
            try {
                outputter.writeRawString(text);
                return;
            } catch (IOException e) {
                throw new FontIoException(e);
            }
        }
        int len = text.length();
        // Strings under 12 chars go straight to writeString; longer ones are copied out in
        // buffer-sized chunks, so 5000 chars through a 2000-char buffer go as 2000, 2000 and 1000.
        if (len < 12) {
            try {
                outputter.writeString(text);
                return;
            } catch (IOException e2) {
                throw new FontIoException(e2);
            }
        }
        // longer text is copied through the shared buffer in chunks
        char[] buf = charBuffer;
        if (buf == null) {
            buf = config.createBuffer();
            charBuffer = buf;
        }
        int offset = 0;
        while (len > 0) {
            int help = len;
            if (help > buf.length) {
                help = buf.length;
            }
            int end = offset + help;
            text.getChars(offset, end, buf, 0);
            try {
                outputter.writeRawChars(buf, 0, help);
                len -= help;
                offset = end;
            } catch (IOException e3) {
                throw new FontIoException(e3);
            }
        }
    }

    public final ExportableResource currentLocation() {
        Sink output = outputter;
        // The character offset is the sink's base offset plus its position, and the column is
        // 1-based from the line start, so position 57 with line start 50 gives column 8.
        int off = output.offset;
        long tokenCharsBefore = off + output.position();
        int lineNr = output.line;
        int colNr = 1 + output.position() - output.lineStart;
        return new LocationImpl(null, null, null, tokenCharsBefore, lineNr, colNr);
    }

    @Override
    public final DateInfo getLocation() {
        return currentLocation();
    }

    /**
     * No namespace ids are resolved; every lookup gives -1.
     */
    @Override
    public final int lookupNamespaceId(String prefix, String attrName, String elemName, String attrNsURI) {
        return -1;
    }

    @Override
    @SneakyThrows
    public final void flush() {
        try {
            outputter.flush();
        } catch (IOException e) {
            throw new FontIoException(e);
        }
    }

    @Override
    @SneakyThrows
    public final void writeProcessingInstruction(String target, String data) {
        if (startElementPending) {
            closeStartTag(emptyElementFlag);
        }
        // Only EMPTY content (0) rejects a PI; a non-negative index from the sink is reported as
        // an embedded '?>'.
        if (contentType == 0) {
            reportInvalidContent(3);
        }
        try {
            int ix = outputter.indexOfPiEnd(target, data);
            if (ix < 0) {
                return;
            }
            throw new XmlStreamException("Illegal input: processing instruction content has embedded '?>' in it (index " + ix + ")");
        } catch (IOException e) {
            throw new FontIoException(e);
        }
    }

    @Override
    @SneakyThrows
    public final void writeComment(String data) {
        if (startElementPending) {
            closeStartTag(emptyElementFlag);
        }
        // Only EMPTY content (0) rejects a comment; a non-negative index from the sink is reported
        // as an embedded '--'.
        if (contentType == 0) {
            reportInvalidContent(5);
        }
        try {
            int ix = outputter.indexOfCommentEnd(data);
            if (ix < 0) {
                return;
            }
            throwFormatted("Illegal input: comment content has embedded '--' in it (index {0})", (Object) ArrayUtils2.integerValueOf(ix));
        } catch (IOException e) {
            throw new FontIoException(e);
        }
    }

    @Override
    public abstract void writeEndElement();

    @Override
    @SneakyThrows
    public final void writeHeader(String data) {
        // The string goes to the sink whole, with no structure or content checks beyond closing a
        // pending start tag.
        if (startElementPending) {
            closeStartTag(emptyElementFlag);
        }
        try {
            outputter.writeStringRange(data, 0, data.length());
        } catch (IOException e) {
            throw new FontIoException(e);
        }
    }

    public final void checkRootElement(String rootName) {
        // The root is compared only when a DTD validator is set and a non-empty DOCTYPE name was
        // written.
        if ((dtdValidator != null) && (doctypeName != null && doctypeName.length() > 0)) {
            boolean bad;
            if (rootName.equals(doctypeName)) {
                bad = false;
            } else {
                // E.g. DOCTYPE "x:root" accepts root "root": length 6 against 4, the suffix
                // matches and index 1 holds ':'. DOCTYPE "root" against root "oot" fails because
                // index 0 holds 'r'.
                int rlen = rootName.length();
                int dlen = doctypeName.length();
                // a prefixed DOCTYPE name ("prefix:root") also accepts the unprefixed root
                bad = !((dlen > rlen) && doctypeName.endsWith(rootName) && doctypeName.charAt((dlen - rlen) - 1) == ':');
            }
            if (bad) {
                reportFormatted("Unexpected root element <{0}>; expected <{1}> as per DOCTYPE declaration", rootName, doctypeName);
            }
        }
        // The state moves to 2 even when a mismatch was only reported and not thrown.
        writeState = 2;
    }

    public abstract void closeStartTag(boolean z) throws FontIoException;

    /**
     * Both values fill MessageFormat's {0} and {1}, and the message goes to reportError with the
     * current location and no explicit level.
     */
    public final void reportFormatted(String format, Object value1, Object value2) {
        String msg = MessageFormat.format(format, value1, value2);
        reportError(new NameSpec(currentLocation(), msg));
    }

    /**
     * Both the prolog (state 1) and any state after the root count as outside.
     */
    public final boolean isOutsideMainTree() {
        return writeState != 2;
    }

    @Override
    public String toString() {
        Object obj = outputter;
        StringBuilder sb = new StringBuilder("[StreamWriter: ").append(getClass()).append(", underlying outputter: ");
        return sb.append(obj == null ? "NULL" : (obj.toString() + "]")).toString();
    }

    public abstract String getElementName();

    /**
     * The namespace the prefix is bound to. A writer that binds no namespaces resolves none.
     */
    @Override
    public String getNamespaceURI(String prefix) {
        return null;
    }

    /**
     * The message depends on contentType: 0 gives the EMPTY message, 1 the non-mixed one, 3 or 4
     * the ANY one, and any other value an internal error at level 2. evtType names the rejected
     * event through ContentNames.nameOf.
     */
    public final void reportInvalidContent(int evtType) {
        if (contentType != 0) {
            if (contentType != 1) {
                if (contentType != 3 && contentType != 4) {
                    String msg = Helpers.concat("Internal error: trying to report invalid content for ", evtType);
                    reportError(new NameSpec(currentLocation(), msg, 2));
                    return;
                }
                reportFormatted("Element <{0}> has ANY content specification; can not contain {1}", getElementName(), ContentNames.nameOf(evtType));
                return;
            }
            String msg = MessageFormat.format("Element <{0}> has non-mixed content specification; can not contain non-white space text, or any CDATA sections", getElementName());
            reportError(new NameSpec(currentLocation(), msg));
            return;
        }
        reportFormatted("Element <{0}> has EMPTY content specification; can not contain {1}", getElementName(), ContentNames.nameOf(evtType));
    }
}
