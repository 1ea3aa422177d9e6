package app.core;

/**
 * Writes length-prefixed blocks to the output of an EmfContext. beginBlock writes a 12-byte header
 * with zero size fields, and endBlock later patches in the sizes. open lets only one block be
 * pending at a time, so a second beginBlock before endBlock is ignored, and so is an endBlock
 * without a block.
 */
public final class SizedBlockWriter {

    public long blockStart;
    public EmfContext sink;
    public boolean open;

    public final void writeHeader(AffineTransform transform)
    {
        // This fixed record is written directly and does not touch open or blockStart.
        sink.writer.stream.writeShort((short) 16428);
        sink.writer.stream.writeShort((short) 0);
        sink.writer.stream.writeInt(36);
        sink.writer.stream.writeInt(24);
        sink.writer.writeBounds(transform);
    }

    // Seeks back into the block header and fills in the two size fields that beginBlock left as zero.
    public final void endBlock()
    {
        if (!open) {
            return;
        }
        open = false;
        long byteCount = sink.output.getPosition();
        // Starting at 100 and ending at 140 gives a block length of 40 and writes 28 as the size
        // of the data after the 12-byte header.
        int blockLength = (int) (byteCount - blockStart);
        sink.output.seek(blockStart + 4L);
        sink.writer.stream.writeInt(blockLength);
        sink.writer.stream.writeInt(blockLength - 12);
        // Seeking back to the saved end position lets later writes append after the block.
        sink.output.seek(byteCount);
    }

    public final void beginBlock(int blockType, int blockSubtype)
    {
        if (open) {
            return;
        }
        open = true;
        blockStart = sink.output.getPosition();
        sink.writer.stream.writeShort((short) blockType);
        sink.writer.stream.writeShort((short) blockSubtype);
        sink.writer.stream.writeInt(0);
        sink.writer.stream.writeInt(0);
    }

    public SizedBlockWriter(EmfContext sink) {
        this.sink = sink;
    }
}
