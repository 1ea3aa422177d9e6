package app.core;

import java.io.IOException;
import java.io.Reader;

/**
 * Opens the input of an XML document or external entity as characters: it works out the encoding,
 * reads the XML declaration, and leaves the reader it gives after that declaration. It counts
 * what it has read, so that a parser can go on counting: inputOffset characters so far, on line
 * inputRow, which began at inputRowStart. declaredVersion is the declared XML version, 256 for 1.0
 * and 272 for 1.1, or 0 when the input declares none.
 */
public abstract class StaxReader {
    public final String publicId;
    public final InputSource2 systemId;
    public int declaredVersion;
    public int inputOffset;
    public int inputRow = 1;
    public int inputRowStart;

    public StaxReader(String publicId, InputSource2 systemId) {
        this.publicId = publicId;
        this.systemId = systemId;
    }

    /**
     * The reader of the input after its XML declaration. xmlVersion is the version of the document
     * that refers to this input, 0 when there is none.
     */
    public abstract Reader openReader(ReaderConfig config, boolean mainDocument, int xmlVersion) throws IOException;

    /**
     * openReader, with a failure to read thrown as the unchecked FontIoException.
     */
    public final Reader createReader(ReaderConfig config, boolean mainDocument, int xmlVersion) {
        try {
            return this.openReader(config, mainDocument, xmlVersion);
        } catch (IOException e) {
            throw new FontIoException(e);
        }
    }

    public final int getInputOffset() {
        return this.inputOffset;
    }

    /**
     * The characters read on the current line.
     */
    public final int getInputColumn() {
        return this.inputOffset - this.inputRowStart;
    }
}
