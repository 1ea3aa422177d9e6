/*
 * Builds XML document readers from byte streams. Each parse runs on its own ReaderConfig copied
 * from the readContext template, with a fresh snapshot of the options symbol table. parseWith
 * opens a character reader over the source, gives it the start position, and passes both readers,
 * this factory and the config to an XmlDecoder.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

public final class DocumentParser extends BaseMarker implements DocumentReaderFactory {
    public static final SymbolTable defaultOptions;
    public final ReaderConfig readContext;
    public SymbolTable options;
    public LruCache<CacheKey, CacheEntry> cache;

    static {
        // Runs once, when the class loads. The pool snapshot interns its strings, and copyContext
        // snapshots whichever table options holds at that time.
        SymbolTable snapshot = XmlNameTable.NAME_POOL.snapshot();
        defaultOptions = snapshot;
        snapshot.internStrings = true;
    }

    public DocumentParser() {
        this.cache = null;
        this.options = defaultOptions;
        // This is a template: each parse works on a copy from copyContext, not on this object.
        this.readContext = new ReaderConfig(null, false, null, 2973213, 0, 4000, 64);
    }

    public final DocumentReader parse(InputStream inputStream) throws XmlStreamException {
        if (inputStream != null) {
            return parseWith(copyContext(), new StreamSourceReader(null, null, inputStream));
        }
        throw new IllegalArgumentException("Null InputStream is not a valid argument");
    }

    public final StreamDocumentReader parseWith(ReaderConfig readerConfig, StaxReader staxReader) throws XmlStreamException {
        CharBufferReader charBufferReader;
        boolean hasFlag = readerConfig.hasFlag(8192);
        Reader reader;
        try {
            // The declared version is checked only after openReader returns. A value of 272 sets
            // dtdFlag on this parse's config.
            reader = staxReader.openReader(readerConfig, true, 0);
            if (staxReader.declaredVersion == 272) {
                readerConfig.dtdFlag = true;
            }
        } catch (IOException e) {
            // An IOException from opening is wrapped in FontIoException, so callers never see a
            // raw IOException.
            throw new FontIoException(e);
        }
        URL url = readerConfig.baseUrl;
        // When a base URL is configured, it is attached as the input source. Otherwise the source
        // is null.
        if (url != null) {
            charBufferReader = new CharBufferReader(readerConfig, new InputSource2(null, url), reader, hasFlag);
        } else {
            charBufferReader = new CharBufferReader(readerConfig, (InputSource2) null, reader, hasFlag);
        }
        int inputOffset = staxReader.getInputOffset();
        int inputRow = staxReader.inputRow;
        int inputColumn = -staxReader.getInputColumn();
        // Seeds the character reader's position from the stream reader's offset, row and column.
        charBufferReader.inputOffset = inputOffset;
        charBufferReader.inputRow = inputRow;
        charBufferReader.inputColumn = inputColumn;
        return new XmlDecoder(staxReader, charBufferReader, this, readerConfig);
    }

    public final ReaderConfig copyContext() {
        ReaderConfig readerConfig = this.readContext;
        SymbolTable snapshot = this.options.snapshot();
        int flags = readerConfig.flags;
        int changedFlags = readerConfig.changedFlags;
        int userFlags = readerConfig.userFlags;
        int internalFlags = readerConfig.internalFlags;
        // The symbol-table snapshot and the four flag words go through the constructor. The
        // resolvers, base URL, mode and every limit are then copied field by field. A new
        // ReaderConfig field needs its own line here, or this copy does not carry it.
        ReaderConfig copy = new ReaderConfig(readerConfig, readerConfig.namespaceAware, snapshot, flags, changedFlags, userFlags, internalFlags);
        copy.reporter = readerConfig.reporter;
        copy.dtdResolver = readerConfig.dtdResolver;
        copy.entityResolver = readerConfig.entityResolver;
        copy.baseUrl = readerConfig.baseUrl;
        copy.parsingMode = readerConfig.parsingMode;
        copy.maxAttributesPerElement = readerConfig.maxAttributesPerElement;
        copy.maxAttributeSize = readerConfig.maxAttributeSize;
        copy.maxChildrenPerElement = readerConfig.maxChildrenPerElement;
        copy.maxElementCount = readerConfig.maxElementCount;
        copy.maxCharacters = readerConfig.maxCharacters;
        copy.maxTextLength = readerConfig.maxTextLength;
        copy.maxElementDepth = readerConfig.maxElementDepth;
        copy.maxEntityDepth = readerConfig.maxEntityDepth;
        copy.maxEntityCount = readerConfig.maxEntityCount;
        Object[] extraProperties = readerConfig.extraProperties;
        // A new array means edits to the copy's array leave the template's array alone. The
        // elements themselves stay shared.
        if (extraProperties != null) {
            Object[] copiedProperties = new Object[extraProperties.length];
            System.arraycopy(extraProperties, 0, copiedProperties, 0, extraProperties.length);
            copy.extraProperties = copiedProperties;
        }
        return copy;
    }
}
