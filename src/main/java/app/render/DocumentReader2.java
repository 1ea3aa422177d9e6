package app.render;

import app.core.CodePageEncoding;
import app.core.CompoundFile;
import app.core.DataReader;
import app.core.SectorCacheStream;

/**
 * The base of the binary (.doc) document loader: it opens the streams of the compound file and
 * reads the file information block (FIB) and the piece table of the document that starts at a
 * given offset of the WordDocument stream. A nested document is read with readAt at its own
 * offset.
 */
public abstract class DocumentReader2 {
    public CompoundFile compoundFile;
    public ContentInfo callback;
    public Fib fib;
    /** The WordDocument stream: the text, the formatting pages and the pictures. */
    public DataReader getFontTable;
    /** The 0Table or 1Table stream that the FIB names. */
    public DataReader tableStream;
    /** The Data stream, or null when the file has none. */
    public DataReader dataStream;
    /** Where each run of characters is stored, and the formatting its piece adds. */
    public PieceTableReader fieldPlc;

    public DocumentReader2(CompoundFile compoundFile, String name, ContentInfo callback)
            throws DocumentException, FormatException {
        this.compoundFile = compoundFile;
        this.callback = callback;
        readAt(0, name);
    }

    /**
     * Reads the FIB found at offset in the WordDocument stream and opens the streams it names.
     * name is the document's name, used in the messages of a file that cannot be read.
     */
    public final void readAt(int offset, String name) throws DocumentException, FormatException {
        SectorCacheStream mainStream = this.compoundFile.getRootDirectory().findStream("WordDocument");
        if (mainStream == null) {
            throw new FormatException("The file '" + name + "' has no WordDocument stream.");
        }
        this.getFontTable = new DataReader(mainStream, CodePageEncoding.getUnicodeEncoding());
        this.fib = new Fib(this.getFontTable, null, offset);
        if (this.fib.fEncrypted) {
            throw new DocumentException("The document '" + name + "' is encrypted.");
        }
        this.fib.readTables(this.getFontTable, offset);
        SectorCacheStream table = this.compoundFile.getRootDirectory().findStream(this.fib.getTableStreamName());
        if (table == null) {
            throw new FormatException("The file '" + name + "' has no " + this.fib.getTableStreamName() + " stream.");
        }
        this.tableStream = new DataReader(table);
        SectorCacheStream data = this.compoundFile.getRootDirectory().findStream("Data");
        this.dataStream = data != null ? new DataReader(data) : null;
        this.fieldPlc = new PieceTableReader(this.fib, this.tableStream, true);
    }
}
