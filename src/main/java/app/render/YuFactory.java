package app.render;

/**
 * A page of character runs (CHPX FKP) of a binary document: each run has a one-byte entry, the
 * word offset of its properties in the page.
 */
public final class YuFactory extends BinaryChunkWriter {
    public YuFactory() {
        super(1);
    }

    @Override
    public final Object encode(int slotIndex) {
        return (RecordWriter) out -> out.writeByte((byte) slotIndex);
    }
}
