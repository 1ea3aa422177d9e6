/*
 * Table of position-delimited PairRecord entries whose bytes live at offsets in a separate stream
 * held as owner. readItem loads each record's bytes from owner at the record's stored position;
 * writeEntries2 writes those bytes out again and rewrites each position.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

public final class RecordTable extends Plcf {
    public DataReader owner;

    public RecordTable(Fib streams, DataReader stream, DataReader nStreams) {
        super(12);
        this.owner = stream;
        write(nStreams, streams.tableSet97.ruleSlotg);
        int i = 0;
        // Drop entries whose start and end positions coincide.
        while (i < this.positionCount() - 1) {
            // i stays put after a removal so runs of equal positions collapse: positions 0,5,5,9
            // become 0,5,9 and the item starting at the second position is dropped.
            if (getPosition(i) == getPosition(i + 1)) {
                positions.removeAt(i);
                items.remove(i);
            } else {
                ++i;
            }
        }
    }

    @Override
    public final Object readItem(DataReader stream) {
        PairRecord v0 = new PairRecord(stream);
        // An all-ones 32-bit position means the record has no data, and owner is left unset.
        if ((v0.position & 4294967295L) != 4294967295L) {
            // The owner stream's position is saved and restored so the seek does not disturb
            // sequential reading.
            long v1 = this.owner.stream.getPosition();
            this.owner.stream.seek(v0.position & 4294967295L, 0);
            v0.owner = new ByteBackedValue(this.owner);
            this.owner.stream.setPosition(v1);
        }

        return v0;
    }


    public final PairRecord getEntry(int i) {
        return (PairRecord) items.get(i);
    }

    public final void writeEntries2(BigEndianWriter writer) {
        for (int i = 0; i < itemCount(); ++i) {
            PairRecord v1 = this.getEntry(i);
            v1.length = 4294967295L;
            if (v1.owner.data.length > 0) {
                // Taken before writing, so the position points at the short length prefix ahead of
                // the bytes.
                v1.position = writer.out.getPosition();
                RenderResult v2 = v1.owner;
                writer.writeShort(((short) v2.data.length));
                writer.writeBytes(v2.data);
            }
            else {
                v1.position = 4294967295L;
            }
        }
    }

    public RecordTable() {
        super(12);
    }
}
