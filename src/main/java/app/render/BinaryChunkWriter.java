/*
 * Packs items into a 512-byte chunk that fills from both ends: Plcf entries grow from the front,
 * while item bytes are stored downward from freeOffset, which starts at 510. Each new item is
 * stored once and recorded in keyIndex under its hashCode. A later item with the same hash reuses
 * that slot and adds only a Plcf entry.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.ByteBuffer2;
import app.core.CodePageEncoding;
import app.core.IntHashMap;
import app.core.MathUtil;

public abstract class BinaryChunkWriter {
    public Plcf slots;
    public IntHashMap keyIndex = new IntHashMap();
    public ByteBuffer2 buffer;
    public BigEndianWriter encoder;
    public int freeOffset;

    public BinaryChunkWriter(int itemSize) {
        this.slots = new Plcf(itemSize);
        this.buffer = new ByteBuffer2(512);
        CodePageEncoding encoding = CodePageEncoding.getUnicodeEncoding();
        this.encoder = new BigEndianWriter(this.buffer);
        this.encoder.encoding = encoding;
        this.freeOffset = 510;
    }

    public abstract Object encode(int slotIndex);

    public final boolean hasRoom(int additionalBytes) {
        int remaining = this.freeOffset - this.slots.byteSize();
        int itemCount = this.slots.itemCount();
        // Example: with freeOffset 400, byteSize 100, itemSize 2 and existing entries, adding 6
        // bytes needs 2 + 4 + 6 = 12 of the 300 free bytes. The first entry costs 4 bytes more.
        int headerOverhead = (itemCount == 0) ? 8 : 4;
        int required = this.slots.itemSize + headerOverhead + additionalBytes;
        return remaining >= required;
    }

    public final boolean add(int start, int end, Writable item) {
        int key = item.hashCode();
        int slotIndex = keyIndex.get(key);
        int slot;

        if (!IntHashMap.isEmptyKey(slotIndex)) {
            // Check if we have at least free space for an Plcf entry
            if (!this.hasRoom(0)) {
                // Both false returns happen before any field changes, so a full chunk stays as it
                // was.
                return false;
            }

            slot = slotIndex;
        } else {
            int size = item.getByteSize();

            if (MathUtil.isOdd(size)) {
                // Rounding up keeps freeOffset even, so slot = freeOffset / 2 is exact: a 5-byte
                // item at 510 moves it to 504, which is slot 252.
                ++size;
            }

            // Check if we have at least free space for an Plcf entry AND the actual object.
            if (!this.hasRoom(size)) {
                return false;
            }

            if (size > 0) {
                this.freeOffset -= size;
                this.buffer.setByte(this.freeOffset, 0);
                item.writeTo(this.encoder, true);
                slot = this.freeOffset / 2;
                this.keyIndex.putInternal(key, slot, false);
            } else {
                // A zero-size item writes nothing and is not indexed; its entry points at slot 0.
                slot = 0;
            }
        }

        // Add the entry to the Plcf.
        this.slots.addEntry(start, end, this.encode(slot));
        return true;
    }
}
