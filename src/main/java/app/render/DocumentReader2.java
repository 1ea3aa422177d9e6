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
    public ElementHandler callback;
    public Fib fib;
    /** The WordDocument stream: the text, the formatting pages and the pictures. */
    public DataReader getFontTable;
    /** The 0Table or 1Table stream that the FIB names. */
    public DataReader tableStream;
    /** The Data stream, or null when the file has none. */
    public DataReader dataStream;
    /** Where each run of characters is stored, and the formatting its piece adds. */
    public PieceTableReader fieldPlc;
    /** The sections: the character position where each starts and its stored properties. */
    public RecordTable getSubdocumentRanges;
    /** The character runs: by file offset, the property modifiers of each run. */
    public Plcf bookmarks;
    /** The paragraph runs: by file offset, the style index and property modifiers of each paragraph. */
    public Plcf paragraphRuns;
    /** The files that fields link to, by their names in the string table. */
    public FieldCodeSet listOverrides;
    /** The bookmarks: their names, the start table and the end table, by character position. */
    public BookmarkTable bookmarkTable;
    /** The entries of a glossary document: their names, styles and where each starts. */
    public TableBorders settings;
    /** The anchors of the main text's drawing objects, by character position. */
    public SubDocLayout shapeAnchors;
    /** The comments: their authors, and where the commented ranges start and end. */
    public FontTable2 fontTable;
    /** The smart tags: where each starts and ends, its element and its properties. */
    public SmartTagStore smartTagStore;

    public DocumentReader2(CompoundFile compoundFile, String name, ElementHandler callback)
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
        this.getSubdocumentRanges = new RecordTable(this.fib, this.getFontTable, this.tableStream);
        this.bookmarks = readRuns(this.fib.tableSet97.ruleSlotm, false);
        this.paragraphRuns = readRuns(this.fib.tableSet97.ruleSlotn, true);
        this.listOverrides = new FieldCodeSet(this.fib, this.tableStream);
        this.bookmarkTable = new BookmarkTable(this.fib, this.tableStream);
        this.settings = new TableBorders(this.fib, this.tableStream);
        this.shapeAnchors = new SubDocLayout(0, this.fib, this.tableStream);
        this.fontTable = new FontTable2(this.fib, this.tableStream);
        this.smartTagStore = new SmartTagStore(this.fib, this.tableStream, this.callback);
    }

    /**
     * Reads a bin table of the table stream and the 512-byte formatting pages of the WordDocument
     * stream that it names. Each run of a page becomes an entry from its first to its last file
     * offset, holding its modifiers (for paragraphs, the style index first), or none.
     */
    public final Plcf readRuns(IntPair4 binTable, boolean paragraphs) {
        Plcf runs = new Plcf(0);
        if (binTable.second <= 0) {
            return runs;
        }
        boolean oldFormat = Fib.isOldFormat(this.fib.nFib);
        int pageNumberSize = oldFormat ? 2 : 4;
        int count = (binTable.second - 4) / (4 + pageNumberSize);
        int[] pages = new int[count];
        this.tableStream.stream.setPosition(binTable.first + 4L * (count + 1));
        for (int i = 0; i < count; i++) {
            pages[i] = oldFormat ? this.tableStream.readUInt16() : this.tableStream.readInt32() & 0x3fffff;
        }
        DataReader reader = this.getFontTable;
        for (int page : pages) {
            long pageStart = page * 512L;
            reader.stream.setPosition(pageStart + 511);
            int runCount = reader.readByte() & 0xff;
            int[] offsets = new int[runCount + 1];
            reader.stream.setPosition(pageStart);
            for (int i = 0; i <= runCount; i++) {
                offsets[i] = reader.readInt32();
            }
            int entrySize = paragraphs ? (oldFormat ? 7 : 13) : 1;
            for (int i = 0; i < runCount; i++) {
                reader.stream.setPosition(pageStart + 4L * (runCount + 1) + (long) i * entrySize);
                int wordOffset = reader.readByte() & 0xff;
                byte[] data = new byte[0];
                if (wordOffset != 0) {
                    reader.stream.setPosition(pageStart + wordOffset * 2L);
                    int size = reader.readByte() & 0xff;
                    if (paragraphs) {
                        // A zero count is followed by the count of words; otherwise the count of
                        // words less the count byte itself.
                        size = size == 0 ? (reader.readByte() & 0xff) * 2 : size * 2 - 1;
                    }
                    data = reader.readBytes(size);
                }
                if (runs.positionCount() > 0 && runs.lastPosition() != offsets[i]) {
                    // A gap between pages: an entry with no modifiers covers it.
                    runs.appendItem(offsets[i], new ChecksumBlob(new byte[0]));
                }
                runs.addEntry(offsets[i], offsets[i + 1], new ChecksumBlob(data));
            }
        }
        return runs;
    }
}
