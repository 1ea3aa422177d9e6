package app.core;

/**
 * Takes the enhanced metafile that a Windows metafile carries in its comment records (escape
 * records of the MFCOMMENT kind, identifier "WMFC"): their data chunks, joined in order, are the
 * EMF. extracted tells whether a whole one was found.
 */
public final class MetafileExtractor {
    public static final int WMFC = 0x43464D57;

    public MetafileReader reader;
    public ByteBuffer2 output;
    public boolean extracted;

    public MetafileExtractor(MetafileReader reader) {
        this.reader = reader;
    }

    /**
     * Walks the records after the header. With strict, a broken comment chain throws; else the
     * walk stops there and nothing counts as extracted. With rewind, the stream goes back to where
     * it was.
     */
    public final void extract(boolean strict, boolean rewind) {
        OutputSink stream = this.reader.stream;
        long start = stream.getPosition();
        this.output = new ByteBuffer2(0);
        this.extracted = false;
        try {
            if (this.reader.isEmf()) {
                return;
            }
            stream.seek(this.reader.headerSize);
            DataReader data = new DataReader(stream);
            long length = stream.getLength();
            long expected = -1;
            while (stream.getPosition() + 6 <= length) {
                long recordStart = stream.getPosition();
                long size = (data.readInt() & 0xFFFFFFFFL) * 2;
                int function = data.readUnsignedShort();
                if (size < 6 || function == 0) {
                    break;
                }
                // META_ESCAPE with MFCOMMENT, long enough for the 44 bytes up to the data
                if (function == 0x0626 && size >= 44 && data.readUnsignedShort() == 0x000F) {
                    data.readUnsignedShort();
                    if (data.readInt() == WMFC && data.readInt() == 1) {
                        data.readInt();
                        data.readUnsignedShort();
                        data.readInt();
                        data.readInt();
                        int chunkSize = data.readInt();
                        long remaining = data.readInt() & 0xFFFFFFFFL;
                        long total = data.readInt() & 0xFFFFFFFFL;
                        if (expected < 0) {
                            expected = total;
                        }
                        if (expected != total || chunkSize < 0 || chunkSize > size - 44) {
                            if (strict) {
                                throw new IllegalStateException("Broken embedded metafile comment.");
                            }
                            return;
                        }
                        byte[] chunk = data.readBytes(chunkSize);
                        this.output.write(chunk, 0, chunk.length);
                        if (remaining == 0) {
                            this.extracted = this.output.getLength() == expected;
                            return;
                        }
                    }
                }
                stream.seek(recordStart + size);
            }
        } finally {
            if (rewind) {
                stream.seek(start);
            }
        }
    }
}
