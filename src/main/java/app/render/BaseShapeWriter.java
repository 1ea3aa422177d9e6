/*
 * Serializes the attributes of a ReferenceNode into a binary property stream. Each present
 * attribute becomes a two-byte property id followed by a value of one, two or four bytes or a
 * typed nested record; absent attributes write nothing. Subclasses implement writeContent by
 * calling these helpers for the current source, and serialize sets source, rewinds the shared
 * buffer, runs writeContent and copies out the bytes. Length-prefixed records need the order
 * beginRecord, body, then patchLength with the returned position. writeSubBlock re-enters
 * writeContent on revision properties, and advanceTo passes ids stored by setIndexes to
 * writeEntry.
 */
package app.render;

import app.core.ByteBuffer2;
import app.core.EncodingTable;
import app.core.IntBiMap;
import doc.util.Strings;

/**
 * Base for writers that encode node attributes as binary property records.
 */
public abstract class BaseShapeWriter {
    /**
     * Node whose own attributes the helpers read; serialize replaces it and writeSubBlock swaps it
     * for a while.
     */
    public ReferenceNode source;

    /**
     * Set by beginRecord and cleared by patchLength, so it is true while a length-prefixed record
     * still awaits its length byte.
     */
    public boolean dirty;

    /**
     * True only while writeSubBlock runs writeContent on revision properties.
     */
    public boolean inSubBlock;

    /**
     * Ids given to setIndexes; it stays null until the first setIndexes call, so advanceTo needs
     * that call first.
     */
    public EncodingTable indexes;

    /**
     * Position in indexes of the next id advanceTo hands to writeEntry; setIndexes resets it to 0.
     */
    public int cursor;

    /**
     * String table that assigns the author index written by writeSubBlock.
     */
    public StringTable context;

    public StreamWriter writer;

    public BaseShapeWriter(DocumentContext ctx) {
        ElementHandler warningSink = ctx.warningSink;
        this.context = ctx.stylesheet;
        // All output goes to this one buffer, which serialize reuses by rewinding it rather than
        // replacing it.
        this.writer = new StreamWriter(new ByteBuffer2(0));
    }

    /**
     * Emits pending ids in table order and stops at the first id not below the target; because
     * cursor persists, calls with rising targets continue where the last one stopped, e.g. ids 3,
     * 7, 12 with advanceTo(8) then advanceTo(20) write 3 and 7, then 12.
     */
    public final void advanceTo(int id) {
        while (cursor < indexes.size && indexes.keyAt(cursor) < id) {
            int id2 = indexes.keyAt(cursor);
            writeEntry(id2);
            cursor++;
        }
    }

    /**
     * Fills the placeholder byte at pos with the count of bytes written after it, then returns to
     * the end. Example: placeholder at 12, flags at 13 and 14, five body bytes, end at 20, stored
     * length 20 - 12 - 1 = 7. Only the low eight bits survive the byte cast.
     */
    public final void patchLength(long pos) {
        long newPos = writer.buffer.position();
        writer.buffer.seek(pos);
        writer.writeByte((byte) (newPos - pos - 1L));
        writer.buffer.seek(newPos);
        dirty = false;
    }

    // Writes the attribute as a short value
    public final void writeIntAt(int property, int attributeId) {
        Object value = source.getOwn(attributeId);
        if (value != null) {
            // The cast keeps only the low 16 bits of the converted value; an absent attribute
            // writes neither id nor value.
            int shortVal = Strings.toInt(value);

            writer.writeShort((short) property);
            writer.writeShort((short) shortVal);
        }
    }

    public final void writeTextAt(int property, int attributeId) {
        Object value = source.getOwn(attributeId);
        writeTextValue(property, value);
    }

    public final void writeShortRefAt(int property, int attributeId) {
        Object value = source.getOwn(attributeId);
        writeShortValue(property, value);
    }

    public final void writeBoolAt(int property, int attributeId) {
        Object value = source.getOwn(attributeId);
        writeBoolValue(property, value);
    }

    /**
     * Stores true as 0 and false as 1, the reverse of writeBoolValue; a non-Boolean value throws
     * ClassCastException.
     */
    public final void writeBoolFlagAt(int property, int attributeId) {
        Object value = source.getOwn(attributeId);
        if (value != null) {
            this.writer.writeShort((short) property);
            this.writer.writeByte((byte) ((boolean) value ? 0 : 1));
        }
    }

    public final void writeByteAt(int property, int attributeId) {
        Object value = source.getOwn(attributeId);
        writeByteValue(property, value);
    }

    public final void writeRefAt(int property, int attributeId) {
        Object value = source.getOwn(attributeId);
        writeHandleRef(property, value);
    }

    public final void writeHandleAt(int property, int attributeId) {
        Object value = source.getOwn(attributeId);
        writeHandle(property, value);
    }

    public final void writeLinkedAt(int property, int attrId) {
        Object value = source.getOwn(attrId);
        writeLinkedNode(property, value);
    }

    /**
     * Writes only when either attribute is present; each value is read with getOrDefault and
     * mapped through its table, with 2 as the vertical and 0 as the horizontal fallback.
     */
    public final void writeAlignment(int property, int hAttr, int vAttr) {
        byte flags = 0;

        if (source.hasAttribute(hAttr) || source.hasAttribute(vAttr)) {
            int vAlign = IntBiMap.lookupOrDefault(LookupTables.VERTICAL_ALIGN.table, (int) source.getOrDefault(vAttr), 2);
            int hAlign = IntBiMap.lookupOrDefault(LookupTables.TEXT_ALIGN.table, (int) source.getOrDefault(hAttr), 0);

            // Vertical goes to bit 4 and up, horizontal to bit 6 and up, and the low four bits
            // stay zero. Example: vertical 1 and horizontal 2 give 0x10 | 0x80 = 0x90.
            int a = vAlign << 4;
            int b = hAlign << 6;
            flags = (byte) (a | b);

            writer.writeShort((short) property);
            writer.writeByte(flags);
        }
    }

    /**
     * The vAttr value selects the mode: 0 writes the raw hAttr value, plus one when invert is set,
     * and any other mode is mapped through RIGHT_INDENT, giving -1 when unmapped. Example: mode 0,
     * hAttr 5, invert true writes 6.
     */
    public final void writeOffsetValue(int property, int hAttr, int vAttr, boolean invert) {
        if (source.hasAttribute(hAttr) || source.hasAttribute(vAttr)) {
            int value;
            int type = (int) source.getOrDefault(vAttr);

            if (type == 0) {
                value = (int) source.getOrDefault(hAttr);
                if (invert) {
                    value ++;
                }
            } else {
                value = IntBiMap.lookupOrDefault(LookupTables.RIGHT_INDENT.table, type, -1);
            }

            writer.writeShort((short) property);
            writer.writeShort((short) value);
        }
    }

    /**
     * Same scheme as writeOffsetValue, but nonzero modes map through LEFT_INDENT.
     */
    public final void writeRangeValue(int property, int hAttr, int vAttr, boolean invert) {
        if (source.hasAttribute(hAttr) || source.hasAttribute(vAttr)) {
            int value;
            int type = (int) source.getOrDefault(vAttr);

            if (type == 0) {
                value = (int) source.getOrDefault(hAttr);
                if (invert) {
                    value ++;
                }
            } else {
                value = IntBiMap.lookupOrDefault(LookupTables.LEFT_INDENT.table, type, -1);
            }

            writer.writeShort((short) property);
            writer.writeShort((short) value);
        }
    }

    /**
     * Unlike writeShortValue, the converted value is written as a full four-byte int.
     */
    public final void writeTextValue(int property, Object value) {
        if (value != null) {
            int textVal = Strings.toInt(value);

            writer.writeShort((short) property);
            writer.writeInt(textVal);
        }
    }

    public final void writeShortValue(int property, Object value) {
        if (value != null) {
            int textVal = Strings.toInt(value);

            writer.writeShort((short) property);
            writer.writeShort((short) textVal);
        }
    }

    public final void writeByteValue(int property, Object value) {
        if (value == null) {
            return;
        }

        int byteVal;

        // Integers are used directly and a BoolExpression gives its kind; anything else goes
        // through Strings.toInt. Only the low eight bits are written.
        if (value instanceof Integer) {
            byteVal = (int) value;
        } else if (value instanceof BoolExpression) {
            BoolExpression bx = (BoolExpression) value;
            byteVal = bx.kind;
        } else {
            byteVal = Strings.toInt(value);
        }

        writer.writeShort((short) property);
        writer.writeByte((byte) byteVal);
    }

    public final void writeBoolValue(int property, Object value) {
        if (value != null) {
            boolean b = (boolean) value;

            writer.writeShort((short) property);
            writer.writeByte((byte) (b ? 1 : 0));
        }
    }

    /**
     * Nodes with a parent are skipped like null. A fixed byte 10 precedes the bounding box, while
     * writeNodeRef writes the packed form with no such byte.
     */
    public final void writeLinkedNode(int property, Object value) {
        RangeInfo node = (RangeInfo) value;
        if (node == null || node.hasParent()) {
            return;
        }

        writer.writeShort((short) property);
        writer.writeByte((byte) 10);

        ChartWriter.writeBoundingBox(node, writer);
    }

    public final void writeNodeRef(int property, Object value) {
        RangeInfo node = (RangeInfo) value;
        if (node == null || node.hasParent()) {
            return;
        }

        writer.writeShort((short) property);
        ChartWriter.writeShortPacked(node, writer);
    }

    /**
     * Same skip rule as writeLinkedNode; here byte 8 precedes the record header, and
     * writeHandleRef writes binary flags with no such byte. A value of another type throws
     * ClassCastException at the cast.
     */
    public final void writeHandle(int property, Object value) {
        BorderFormat node = (BorderFormat) value;
        if (node == null || node.hasParent()) {
            return;
        }

        writer.writeShort((short) property);
        writer.writeByte((byte) 8);

        ChartWriter.writeRecordHeader(node, writer, true);
    }

    public final void writeHandleRef(int property, Object value) {
        BorderFormat node = (BorderFormat) value;
        if (node == null || node.hasParent()) {
            return;
        }

        writer.writeShort((short) property);

        ChartWriter.writeBinaryFlags(node, writer, true);
    }

    public final void writeSubBlock(int property, int packageId) {
        if (!source.hasContent()) {
            return;
        }

        RevisionEntry entry = source.getLayerLink();

        // Header: property id, byte 7, byte 1, author index as short (the name is added to context
        // if new), the date, packageId as short, byte 1; the revision properties follow.
        writer.writeShort((short) property);
        writer.writeByte((byte) 7);

        writer.writeByte((byte) 1);
        int nameIndex = this.context.indexOrAdd(entry.author);
        writer.writeShort((short) nameIndex);

        ChartWriter.writeAngle(entry.date, writer);

        writer.writeShort((short) packageId);
        writer.writeByte((byte) 1);

        inSubBlock = true;

        // source is swapped so the subclass's writeContent reads the revision properties, then
        // restored so the caller goes on with the outer node.
        ReferenceNode prev = source;
        source = entry.revisionProperties;
        writeContent();
        source = prev;

        inSubBlock = false;
    }

    public final byte[] toByteArray() {
        // Copies bytes from 0 to the current position, so after the rewind in serialize any bytes
        // left from a longer earlier run are excluded.
        int length = (int) writer.buffer.position();
        byte[] data = new byte[length];

        writer.buffer.seek(0L);
        writer.buffer.read(data, 0, length);

        return data;
    }

    public final byte[] serialize(ReferenceNode source) {
        this.source = source;
        // Rewinding makes each call overwrite the previous output in the shared buffer.
        writer.buffer.seek(0L);

        writeContent();
        return toByteArray();
    }

    /**
     * Reuses an existing table, clearing it so old ids do not remain; each id is stored with a
     * null value.
     */
    public final void setIndexes(int[] indexes) {
        if (this.indexes == null) {
            this.indexes = new EncodingTable();
        } else {
            this.indexes.clear();
        }

        for (int id : indexes) {
            this.indexes.add(id, null);
        }

        // Restarting cursor makes advanceTo begin again from the first new id.
        cursor = 0;
    }

    /**
     * Writes property id, a zero placeholder length byte and a two-byte flag, and returns the
     * placeholder's position for patchLength. Ids 1 to 12 each map to one bit, e.g. 3 gives 0x80
     * and 9 gives 0x100; any other id writes 0.
     */
    public final long beginRecord(int property, int id) {
        dirty = true;

        writer.writeShort((short) property);
        long left = (int) writer.buffer.position();
        writer.writeByte((byte) 0);

        int b;

        switch (id) {
            case 1:
                b = 0x40;
                break;
            case 2:
                b = 0x10;
                break;
            case 3:
                b = 0x80;
                break;
            case 4:
                b = 0x20;
                break;
            case 5:
                b = 0x04;
                break;
            case 6:
                b = 0x01;
                break;
            case 7:
                b = 0x08;
                break;
            case 8:
                b = 0x02;
                break;
            case 9:
                b = 0x100;
                break;
            case 10:
                b = 0x200;
                break;
            case 11:
                b = 0x400;
                break;
            case 12:
                b = 0x800;
                break;

            default:
                b = 0;
                break;
        }

        writer.writeShort((short) b);

        return left;
    }

    /**
     * Writes every record of the current source; serialize calls it, and writeSubBlock calls it
     * again nested.
     */
    public abstract void writeContent();

    /**
     * Called by advanceTo once for each pending id.
     */
    public abstract void writeEntry(int id);
}
