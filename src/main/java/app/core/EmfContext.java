package app.core;

/**
 * The state of one EMF file that EmfRecorder writes: the EMF records (records), and the EMF+
 * records that go inside its comment record (blockWriter), with their data (writer) and their
 * objects (recordWriter). The files reach some parts under two names; both hold the same object.
 */
public final class EmfContext {
    public OutputSink output;
    public float dpi;
    /**
     * Logical units per inch of the placeable header of an embedded WMF: the output dpi.
     */
    public long seed;
    public StreamWriter writer;
    public StreamWriter stream;
    public LengthPrefixedBlock records;
    public SizedBlockWriter blockWriter;
    public SizedBlockWriter blocks;
    public RecordWriter recordWriter;
    public GlyphRequest diagnostics = NoOpLogger.INSTANCE;

    public EmfContext(OutputSink output, float dpi) {
        this.output = output;
        this.dpi = dpi;
        this.seed = (long) dpi;
        BigEndianWriter binary = new BigEndianWriter(output);
        this.writer = this.stream = new StreamWriter(binary);
        this.records = new LengthPrefixedBlock(binary);
        this.blockWriter = this.blocks = new SizedBlockWriter(this);
        this.recordWriter = new RecordWriter(this);
    }

    /**
     * Writes an EMF+ comment record that holds the text as UTF-16LE.
     */
    public final void writeComment(String text) {
        byte[] data = CodePageEncoding.getUnicodeEncoding().getBytes(text);
        blockWriter.beginBlock(16387, 0);
        writer.buffer.writeBytes(data);
        writer.writePadding(data.length);
        blockWriter.endBlock();
    }
}
