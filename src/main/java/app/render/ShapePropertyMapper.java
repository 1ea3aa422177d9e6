/*
 * Writes a PageSettings object through the inherited writer as a fixed sequence of tagged values,
 * with each helper call pairing a record tag with a settings key. Most keys go through the generic
 * helpers; a few are adjusted or combined here before writing. createWrapper serializes settings
 * and wraps the resulting bytes, while writeEntry is not supported.
 */
package app.render;

public final class ShapePropertyMapper extends BaseShapeWriter {
    public ShapePropertyMapper(final DocumentContext cc) {
        super(cc);
    }

    @Override
    public final void writeEntry(final int n) {
        throw new UnsupportedOperationException();
    }

    public final ByteBackedValue createWrapper(final PageSettings pageSettings) {
        return new ByteBackedValue(super.serialize(pageSettings));
    }

    @Override
    public final void writeContent() {
        PageSettings source;

        source = (PageSettings) this.source;
        // When margins are locked and key 2200 is not set, its default is stored first so the
        // 20508 record below is written from it.
        if (source.isMarginsLocked() && !source.contains(2200)) {
            source.setRowHeight((Integer) PageSettings.getValueFor(2200));
        }
        writeByteAt(12297, 2030);
        writeByteAt(12302, 2010);
        writeByteAt(12288, 2020);
        writeBoolAt(12298, 2040);
        writeBoolAt(12305, 2050);
        writeBoolAt(12313, 2060);
        writeShortRefAt(20487, 2070);
        writeShortRefAt(20488, 2080);
        writeShortRefAt(20518, 2090);
        writeBoolFlagAt(12306, 2100);
        writeByteAt(12307, 2110);
        writeShortRefAt(20501, 2120);
        writeRefAt(28715, 2130);
        writeRefAt(28716, 2140);
        writeRefAt(28717, 2150);
        writeRefAt(28718, 2160);
        writeShortRefAt(36913, 2170);
        if (this.source.hasAttribute(2180)) {
            final StreamWriter docWriter = super.writer;
            final int tag = 20507;
            // The stored value is written one lower, so 3 becomes 2.
            final int stored = (Integer) this.source.getOrDefault(2180);
            docWriter.writeShortPair(tag, stored - 1);
        }
        writeByteAt(12289, 2190);
        writeShortRefAt(20508, 2200);
        writeByteAt(12317, 2210);
        // Three keys share one record when any of them is present, and missing ones read as
        // defaults. Bits from 2220 are kept, bit 3 (0x8) is set when 2230 is false, and 2240 is
        // shifted left by 5. Example: 2, false and 1 give (1 << 5) | 10 = 42.
        if (source.hasAttribute(2220) || source.hasAttribute(2230) || source.hasAttribute(2240)) {
            int n = (int) source.getOrDefault(2220);
            if (!(boolean) source.getOrDefault(2230)) {
                n |= 0x8;
            }
            final StreamWriter flagsWriter = super.writer;
            final int flagsTag = 21039;
            final int flags = n;
            final int level = (int) source.getOrDefault(2240);
            flagsWriter.writeShortPair(flagsTag, (level << 5) | flags);
        }
        // Keys 2130 to 2160 were already written as references above and are written again here as
        // handles under other tags.
        writeHandleAt(53812, 2130);
        writeHandleAt(53813, 2140);
        writeHandleAt(53814, 2150);
        writeHandleAt(53815, 2160);
        writeTextAt(28730, 2250);
        writeShortRefAt(45087, 2260);
        writeShortRefAt(45088, 2270);
        writeShortRefAt(45089, 2280);
        writeShortRefAt(45090, 2290);
        writeShortRefAt(36899, 2300);
        writeShortRefAt(36900, 2310);
        writeShortRefAt(45093, 2312);
        writeIntAt(45079, 2320);
        writeIntAt(45080, 2330);
        writeByteAt(12314, 2340);
        // Read with getOwn; an absent or zero value writes nothing, and any other value is written
        // one lower.
        final Object value = this.source.getOwn(2350);
        if (value != null) {
            final int number = (int) value;
            if (number != 0) {
                super.writer.writeShortPair(20491, number - 1);
            }
        }
        writeBoolAt(12293, 2360);
        writeShortRefAt(36876, 2370);
        final DataSeries dataSeries = (DataSeries) this.source.getOwn(2380);
        if (dataSeries != null) {
            // Each point writes its width under 61955, and every point but the last also writes
            // its height under 61956, so three points give widths 0-2 and heights 0-1. The short
            // casts keep only the low 16 bits.
            for (int i = 0; i < dataSeries.count(); ++i) {
                super.writer.writeShortByte(61955, i);
                super.writer.writeShort((short) dataSeries.pointAt(i).widthTwips);
                if (i < dataSeries.count() - 1) {
                    super.writer.writeShortByte(61956, i);
                    super.writer.writeShort((short) dataSeries.pointAt(i).heightTwips);
                }
            }
        }
        writeBoolAt(12294, 2390);
        writeIntAt(36886, 2400);
        writeBoolAt(12842, 2410);
        writeTextAt(28720, 2420);
        writeShortRefAt(20530, 2430);
        writeShortRefAt(20531, 2440);
        writeBoolAt(12840, 2450);
        writeByteAt(12347, 2500);
        writeByteAt(12348, 2510);
        writeByteAt(12350, 2610);
        writeShortRefAt(20543, 2520);
        writeShortRefAt(20544, 2530);
        writeShortRefAt(20545, 2620);
        writeShortRefAt(20546, 2630);
        writeSubBlock(53827, 12857);
    }
}
