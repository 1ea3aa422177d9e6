/*
 * writeTables writes three consecutive blocks to output. It records each block's start and length
 * in a Fib tableSet97 slot: ruleSlotV0 for overrides and their attribute records, ruleSlotW0 for
 * lists and their levels, and ruleSlotP0U for override labels. writeRecord serializes one
 * ComputedStyle, encoding its properties with listTable and its box with sectionTable.
 */
package app.render;

import app.core.BigEndianWriter;
import java.util.ArrayList;

/**
 * Writes the list tables to output and records each block's start position and byte length in
 * the Fib's list slots (list definitions, overrides and names).
 */
public final class DocumentWriter2 {
    public Fib document;
    public BigEndianWriter output;
    public DictionaryMap resources;
    public BlockWriter sectionTable;
    public VirtualKeyEncoder listTable;

    /**
     * output and document are set only by writeTables, so writeRecord has to run inside it.
     */
    public DocumentWriter2(DocumentContext context, DictionaryMap recorder) {
        this.resources = recorder;
        this.sectionTable = new BlockWriter(context);
        this.listTable = new VirtualKeyEncoder(context);
    }

    public final void writeTables(Fib data, BigEndianWriter target) {
        this.document = data;
        this.output = target;
        this.document.tableSet97.ruleSlotV0.first = (int) this.output.stream.position();
        IntPair4 defRef = this.document.tableSet97.ruleSlotV0;
        int bytes;
        // With no overrides nothing is written, not even a count, and the recorded length is 0.
        if (this.resources.getOverrideCount() == 0) {
            bytes = 0;
        } else {
            // bytes holds the start position until it is turned into a length after the fixed
            // entries. The attribute records written after that point fall outside this measured
            // length.
            bytes = (int) this.output.stream.position();
            this.output.writeShort((short) this.resources.getOverrideCount());

            for (int i = 0; i < this.resources.getOverrideCount(); ++i) {
                StyleRecord3 list = this.resources.getOverrideAt(i);
                this.output.writeInt(list.index);
                this.output.writeInt(list.level);

                // Every override gets exactly 9 shorts; with 3 attributes the rest are six 4095
                // values.
                for (int j = 0; j < 9; ++j) {
                    int val = 4095;
                    if (j < list.attributes.getCount()) {
                        val = list.attributes.get(j).getStyleIndex();
                    }

                    this.output.writeShort((short) val);
                }

                byte flag;
                // lineWidth 0 maps to 1, 1 to 0 and 2 to 16; any other value throws after part of
                // the entry is already written.
                switch (list.lineWidth) {
                    case 0:
                        flag = 1;
                        break;
                    case 1:
                        flag = 0;
                        break;
                    case 2:
                        flag = 16;
                        break;
                    default:
                        throw new IllegalStateException("Unknown list type.");
                }

                // Adds bit 2, so a visible entry with lineWidth 2 writes 18.
                if (list.visible) {
                    flag = (byte) (flag | 2);
                }

                this.output.writeShort((short) flag);
            }

            bytes = (int) this.output.stream.position() - bytes;

            for (int i = 0; i < this.resources.getOverrideCount(); ++i) {
                StyleRecord3 list = this.resources.getOverrideAt(i);

                for (int j = 0; j < list.attributes.getCount(); ++j) {
                    ComputedStyle attrs = list.attributes.get(j);
                    this.writeRecord(attrs);
                }
            }
        }

        // defRef still refers to ruleSlotV0 at this point.
        defRef.second = bytes;
        this.document.tableSet97.ruleSlotW0.first =
                (int) this.output.stream.position();
        defRef = this.document.tableSet97.ruleSlotW0;
        bytes = (int) this.output.stream.position();
        this.output.writeInt(this.resources.getCount());

        for (int i = 0; i < this.resources.getCount(); ++i) {
            StyleNode2 arr = this.resources.getListAt(i);
            // Each list header is 16 bytes: index, two zero ints, entry count, a zero byte and a
            // zero short. The count keeps only its low 8 bits.
            this.output.writeInt(arr.nodeIndex);
            this.output.writeInt(0);
            this.output.writeInt(0);
            this.output.writeByte((byte) arr.entries.size());
            this.output.writeByte((byte) 0);
            this.output.writeShort((short) 0);
        }

        for (int i = 0; i < this.resources.getCount(); ++i) {
            StyleNode2 arr = this.resources.getListAt(i);
            // Each list's level block begins with a -1 marker.
            this.output.writeInt(-1);

            for (CopyableState4 list : (Iterable<CopyableState4>) arr.entries) {
                byte flgs1 = 0;
                this.output.writeInt(list.level);
                // Depth fills the low bits, with 16 for keepWithNext and 32 for keepLines; depth 3
                // with keepLines writes 35. A full record follows only when keepLines is set.
                byte flgs = (byte) (flgs1 | list.context.getDepth());
                if (list.keepWithNext) {
                    flgs = (byte) (flgs | 16);
                }

                if (list.keepLines) {
                    flgs = (byte) (flgs | 32);
                }

                this.output.writeByte(flgs);
                this.output.writeShort((short) list.outlineIndex);
                this.output.writeByte((byte) list.tabIndex);
                if (list.keepLines) {
                    this.writeRecord(list.context);
                }
            }
        }

        defRef.second = (int) this.output.stream.position() - bytes;
        this.document.tableSet97.ruleSlotP0U.first =
                (int) this.output.stream.position();
        defRef = this.document.tableSet97.ruleSlotP0U;
        // Labels are collected in override order, and measureList's result becomes the block
        // length.
        ArrayList<String> names = new ArrayList<>();

        for (int i = 0; i < this.resources.getOverrideCount(); ++i) {
            StyleRecord3 list = this.resources.getOverrideAt(i);
            names.add(list.label);
        }

        defRef.second = StringListWriter.measureList(this.output, names);
    }

    /**
     * Writes size, type, a flag byte, nine position bytes, spacing, offset, indent, two length
     * bytes, an order short, the box bytes, the property bytes and the length-prefixed name.
     */
    public final void writeRecord(ComputedStyle attrs) {
        this.output.writeInt(attrs.getSize());
        this.output.writeByte((byte) attrs.getType());
        byte flags = 0;
        byte flags1 = (byte) (flags | attrs.getAlignment() & 255);
        if (attrs.isInherited()) {
            flags1 = (byte) (flags1 | 4);
        }

        if (attrs.isOutOfOrder()) {
            flags1 = (byte) (flags1 | 8);
        }

        if (attrs.resolve().important) {
            flags1 = (byte) (flags1 | 16);
        }

        if (attrs.resolve().clipped) {
            flags1 = (byte) (flags1 | 32);
        }

        if (attrs.isHidden()) {
            flags1 = (byte) (flags1 | 64);
        }

        if (attrs.visible) {
            flags1 = (byte) (flags1 | 128);
        }

        this.output.writeByte(flags1);
        String str = attrs.getName();
        byte[] buffer = new byte[9];
        int pos = 0;

        // Records 1-based positions of the name characters accepted by isValidType, up to nine,
        // with unused slots left 0. Accepted characters at indexes 0 and 4 give 1, 5 and then
        // zeros.
        for (int i = 0; i < str.length(); ++i) {
            if (ComputedStyle.isValidType(str.charAt(i))) {
                buffer[pos] = (byte) (i + 1);
                ++pos;
                if (pos >= 9) {
                    break;
                }
            }
        }

        this.output.stream.write(buffer, 0, 9);
        this.output.writeByte((byte) attrs.getSpacing());
        this.output.writeInt(attrs.getOffset());
        this.output.writeInt(attrs.getIndent());
        AttributeContainer props = attrs.getProps();
        // Writes into the style's own property container: key 480 gets the position and 490 gets 1
        // when a font is present, otherwise both get 0.
        Integer fontId = 0;
        if (attrs.hasFont()) {
            props.setOwn(480, attrs.getPosition());
            fontId = 1;
        } else {
            props.setOwn(480, fontId);
        }

        props.setOwn(490, fontId);
        RenderResult propBuf = this.listTable.prepareEncoding(attrs.getProps(), null, false);
        // Both encodings are built before their lengths are written, and each length fits in one
        // byte. The property length comes first, but the box bytes are written before the property
        // bytes.
        this.output.writeByte((byte) propBuf.data.length);
        RenderResult data = this.sectionTable.createWriter(attrs.getBox(), null, attrs.getBox().isHidden());
        this.output.writeByte((byte) data.data.length);
        // Order plus one when out of order, so 0 means no order.
        int index = attrs.isOutOfOrder() ? attrs.getOrder() + 1 : 0;
        this.output.writeShort((short) index);
        this.output.writeBytes(data.data);
        this.output.writeBytes(propBuf.data);
        WordStringCodec.writeStringWithLength(attrs.getName(), Integer.MAX_VALUE, this.output, true, false);
    }
}
