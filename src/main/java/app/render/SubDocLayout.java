/*
 * Keeps three tables for one sub-document of type 0 or 2 and moves them between a stream and the
 * slot pairs in a Fib's tableSet97. The reading constructor fills horizontal, vertical and frame
 * from the slots its type selects. write puts the tables out and records new pairs in the same
 * slots. lookup searches the horizontal table only.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

public final class SubDocLayout {
    public int subDocType;
    public ObjectArrayFactory vertical;
    public StreamFactory horizontal;
    public ValueHandler frame;

    public SubDocLayout(int subDocType) {
        // Any type other than 0 or 2 throws before a field is set.
        if (subDocType != 0 && subDocType != 2)
            throw new IllegalArgumentException("subDocType");
        this.subDocType = subDocType;
        this.horizontal = new StreamFactory();
        this.vertical = new ObjectArrayFactory();
        this.frame = new ValueHandler();
    }

    public SubDocLayout(int subDocType, Fib fileInfo, DataReader reader) {
        this(subDocType);
        boolean isMainLayout = subDocType == 0;
        // Type 0 reads slots O, E0 and X0, and type 2 reads P, G0 and Y0, the same slots that
        // write fills for each type.
        IntPair4 r1 = isMainLayout ? fileInfo.tableSet97.ruleSlotO : fileInfo.tableSet97.ruleSlotP;
        horizontal.write(reader, r1);
        r1 = isMainLayout ? fileInfo.tableSet97.ruleSlotE0 : fileInfo.tableSet97.ruleSlotG0;
        vertical.write(reader, r1);
        r1 = isMainLayout ? fileInfo.tableSet97.ruleSlotX0 : fileInfo.tableSet97.ruleSlotY0;
        frame.write(reader, r1);
    }

    public final void write(Fib fileInfo, BigEndianWriter stream) {
        // Each pair takes the stream position before its table is written, then the written
        // length. The three pairs must stay in horizontal, vertical, frame order.
        IntPair4 r1 = new IntPair4((int)stream.buffer.position(), horizontal.writeEntries(stream));
        IntPair4 r2 = new IntPair4((int)stream.buffer.position(), vertical.writeEntries(stream));
        IntPair4 r3 = new IntPair4((int)stream.buffer.position(), frame.writeEntries(stream));
        if (subDocType == 0) {
            fileInfo.tableSet97.ruleSlotO = r1;
            fileInfo.tableSet97.ruleSlotE0 = r2;
            fileInfo.tableSet97.ruleSlotX0 = r3;
        } else {
            fileInfo.tableSet97.ruleSlotP = r1;
            fileInfo.tableSet97.ruleSlotG0 = r2;
            fileInfo.tableSet97.ruleSlotY0 = r3;
        }
    }

    public final CellRecord lookup(int charOffset) {
        int index = horizontal.binarySearch(charOffset, true);
        // A negative index from binarySearch gives null.
        if (index >= 0)
            return (CellRecord)horizontal.items.get(index);
        return null;
    }

    public final ObjectArrayFactory getVertical() {
        return vertical;
    }

    public final StreamFactory getHorizontal() {
        return horizontal;
    }
}
