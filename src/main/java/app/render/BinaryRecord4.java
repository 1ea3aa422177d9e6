package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

/**
 * An OfficeArt record: an 8-byte header (EsHeader: version, instance, type, length), then a body
 * that each kind of record reads and writes itself in readBody and writeBody.
 */
public abstract class BinaryRecord4 {
    /** The record header; ChartWriter.readOfficeArtRecord sets it before read. */
    public EsHeader headerInfo;
    /** Where warnings about the record go; may be null. */
    public ElementHandler header;

    public BinaryRecord4() {
        this.headerInfo = new EsHeader();
    }

    public BinaryRecord4(int type, int version) {
        this();
        this.headerInfo.type = type;
        this.headerInfo.version = version;
    }

    /**
     * Reads the body; the header has been read already.
     */
    public void read(DataReader reader) {
        readBody(reader);
    }

    public abstract void readBody(DataReader reader);

    public abstract void writeBody(BigEndianWriter writer);

    /**
     * Writes the whole record and gives the bytes written, header included.
     */
    public int write(BigEndianWriter writer) {
        long start = writer.stream.getPosition();
        writeRecord(writer);
        return (int) (writer.stream.getPosition() - start);
    }

    /**
     * Writes the header, then the body, then the header again with the body's length and whatever
     * writeBody changed in it (an instance count, say), and leaves the stream after the body.
     */
    public void writeRecord(BigEndianWriter writer) {
        long start = writer.stream.getPosition();
        this.headerInfo.write(writer);
        writeBody(writer);
        long end = writer.stream.getPosition();
        this.headerInfo.length = (int) (end - start - 8);
        writer.stream.setPosition(start);
        this.headerInfo.write(writer);
        writer.stream.setPosition(end);
    }

    @Override
    public String toString() {
        return this.headerInfo.toString();
    }
}
