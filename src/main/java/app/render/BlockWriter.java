/*
 * Serializes a KeyWriter's attributes into a stream of coded records. createWriter stores the swap
 * flag and paint state, then serializes the source. writeContent walks the source attributes in
 * order and maps each known key to an output code and write method, with advanceTo(key) called
 * before each one. After the loop it writes the paint-state flags and a fixed tail of records.
 * writeEntry handles exactly the four keys registered through blockKeys and rejects any other key.
 */
package app.render;

import app.core.IntBiMap;
import app.core.MessageFormatter;

public final class BlockWriter extends BaseShapeWriter {
	public boolean swapped;
	public PaintFlags state;

	@Override
	public final void writeContent() {
		// Registers the block keys before any attribute is visited, so the positional advance
		// calls below know where those entries belong.
		setIndexes(blockKeys);
		for (int i = 0; i < source.attributeCount(); i++) {
			var key = source.getKey(i);
			var value = source.getValue(i);
			// Advancing before the write keeps output ordered by key, with block entries placed
			// between the plain attributes.
			advanceTo(key);

			int v;

			switch (key) {
			// Key 1000 is only emitted inside a sub-block and is dropped at top level.
			case 1000:
				if (inSubBlock)
					writeShortValue(17920, value);
				break;
			case 1110: writeByteValue(9738, value); break;
			case 1280: writeByteValue(9792, value); break;
			case 1590: writeByteValue(9329, (Integer)value); break;
			case 1060: writeBoolValue(9223, value); break;
			// Packs two attributes into one short, with 1450 shifted left by 3. For example, 1440
			// = 2 and 1450 = 1 give 2 | 8 = 10. getOrDefault is used so that a missing 1450 still
			// yields a value.
			case 1440:
				v = (Integer)source.getOrDefault(1440) |
					(Integer)source.getOrDefault(1450) << 3;
				writer.writeShortPair(17452, v);
				break;
			case 1560: writeBoolValue(9281, (Boolean)value); break;
			case 1660: writeBoolValue(9314, value); break;
			// When swapped, the raw alignment is remapped through KeyWriter.mapAlignment before it
			// is written as a short byte.
			case 1020:
				v = (int)value;
				if (swapped)
					v = KeyWriter.mapAlignment(v);
				writer.writeShortByte(9219, v);
				break;
			case 1030: writeBoolValue(9220, value); break;
			case 1040: writeBoolValue(9221, value); break;
			case 1410: writeBoolValue(9258, value); break;
			case 1090: writeBoolValue(9269, value); break;
			case 1260: writeBoolValue(9287, value); break;
			case 1470: writeBoolValue(9265, value); break;
			case 1520: writeBoolValue(9264, value); break;
			case 1070: writeBoolValue(9267, value); break;
			case 1080: writeBoolValue(9268, value); break;
			case 1100: writeBoolValue(9270, value); break;
			case 1120: writeShortValue(17931, value); break;
			case 1240: writeBoolValue(9271, value); break;
			case 1250: writeBoolValue(9272, value); break;
			case 1270: writeBoolValue(9288, value); break;
			case 1130: writeBoolValue(9228, value); break;
			case 1480: writeShortValue(17466, value); break;
			case 1200: writeShortValue(42003, value); break;
			case 1220: writeShortValue(42004, value); break;
			case 1510: writeShortValue(17465, value); break;
			case 1170: writeShortValue(33809, value); break;
			case 1210: writeBoolValue(9307, value); break;
			case 1230: writeBoolValue(9308, value); break;
			case 1145: writeBoolValue(9328, (Boolean)value); break;
			case 1500: writeShortValue(33839, value); break;
			case 1490: writeShortValue(33838, value); break;
			case 1050: writeBoolValue(9222, value); break;
			// Writes the flag record whenever the data is forced. A full record follows only if
			// the data is modified: header 0xc645, byte 0x80, the active byte, a zero byte, the
			// author's context index, the date, nine flag bytes, nine value bytes, a zero short,
			// nine ints and a 64-character Unicode label.
			case 1125:
				var bg = ((KeyWriter)source).getBinaryData();
				if (bg != null) {
					if (bg.forced)
						writer.writeShortFlag(9283, true);
					if (bg.isModified()) {
						writer.writeShort((short)0xc645);
						writer.writeByte((byte)0x80);
						writer.stream.flush();
						writer.writeByte((byte)(bg.active ? 1 : 0));
						writer.writeByte((byte)0);
						writer.writeShort((short)context.indexOrAdd(bg.author));
						ChartWriter.writeAngle(bg.date, writer);
						for (int n = 0; n < 9; n++)
							writer.writeByte(bg.flags[n]);
						for (int n = 0; n < 9; n++)
							writer.writeByte((byte)bg.values[n]);
						writer.writeShort((short)0);
						for (int n = 0; n < 9; n++)
							writer.writeInt(bg.extras[n]);
						WordStringCodec.writeFixedUnicode(bg.label, writer, 64);
						writer.stream.flush();
					}
				}
				break;
			// Only tab lists without custom tabs are written here; lists with custom tabs are
			// written by block key 1172 instead, so each list is written once.
			case 1140:
				var bl = ((KeyWriter)source).getTabStops();
				if (bl != null && !bl.hasCustomTabs())
					ChartWriter.writeSortedRecords(bl, writer);
				break;
			case 1400: writeHandleRef(26153, value); break;
			case 1160: writer.writeShortPair(swapped ? 33806 : 33807, (int)value); break;
			// Sets the high bit when kind is 0. For example, effectiveValue 5 with kind 0 gives
			// 0x8005, and with any other kind it gives 5.
			case 1430:
				var r = (ModeValue)value;
				v = r.effectiveValue() |
					(r.kind == 0 ? 0x8000 : 0);
				writer.writeShortPair(17451, v);
				break;
			case 1350: writeHandleRef(25636, value); break;
			case 1360: writeHandleRef(25637, value); break;
			case 1370: writeHandleRef(25638, value); break;
			case 1380: writeHandleRef(25639, value); break;
			case 1390: writeHandleRef(25640, value); break;
			case 1460: writeNodeRef(17453, value); break;
			case 1585: writeTextValue(25701, value); break;
			// Keys 1150 and 1160 trade codes when swapped: unswapped, 1150 writes 33806 and 1160
			// writes 33807, and swapped reverses them.
			case 1150: writer.writeShortPair(swapped ? 33807 : 33806, (int)value); break;
			default:
				// Keys without a dedicated case are looked up in the encoder table.
				if ((v = encoder.getReverse(key)) != Integer.MIN_VALUE)
					writeShortValue(v, (Integer)value);
				break;
			}
		}
		// Advancing to Integer.MAX_VALUE moves past every possible key once all attributes are
		// done.
		advanceTo(Integer.MAX_VALUE);
		// A non-zero count writes flag 9238 and later the count itself under 0x6649. False flags
		// write nothing.
		if (state != null) {
			var s = state;
			if (s.locked)
				writer.writeShortFlag(9291, s.locked);
			if (s.secondary)
				writer.writeShortFlag(9292, s.secondary);
			if (s.count != 0)
				writer.writeShortFlag(9238, true);
			if (s.primary)
				writer.writeShortFlag(9239, s.primary);
			if (s.count != 0)
				writer.writeShortInt(0x6649, s.count);
		}
		writeIntAt(0x845d, 1150);
		writeIntAt(0x845e, 1160);
		writeIntAt(0x8460, 1170);
		writeByteAt(0x2461, 1020);
		writeBoolAt(0x246d, 1022);
		writeTextAt(0x6467, 1580);
		writeSubBlock(0xc66f, 0x2664);
	}

	/**
	 * These are the keys passed to setIndexes; writeEntry must have a case for each.
	 */
	public static int[] blockKeys = {
		1174, 1172, 1288, 1522
	};
	/**
	 * Maps output codes to attribute keys. The default branch looks a key up in reverse, so key
	 * 1205 writes code 17496.
	 */
	public static IntBiMap encoder = new IntBiMap();
	static {
		encoder.put(17496, 1205);
		encoder.put(17497, 1225);
		encoder.put(17495, 1175);
		encoder.put(17494, 1165);
		encoder.put(17493, 1155);
	}

	@Override
	public final void writeEntry(int key) {
		switch (key) {
		case 1522:
			writeLinkedAt(0xc64d, 1460);
			writeHandleAt(0xc64e, 1350);
			writeHandleAt(0xc64f, 1360);
			writeHandleAt(0xc650, 1370);
			writeHandleAt(0xc651, 1380);
			writeHandleAt(0xc652, 1390);
			break;
		case 1172:
			var bl = ((KeyWriter)source).getTabStops();
			if (bl != null && bl.hasCustomTabs())
				ChartWriter.writeSortedRecords(bl, writer);
			break;
		// Width is negated when height is 1, and the third short is 1 only when height is 2. For
		// example, width 20 with height 1 writes -20 then 0, and with height 2 it writes 20 then
		// 1.
		case 1174:
			if (source.hasAttribute(1650)) {
				var r = (IntPair)source.getOwn(1650);
				int v = r.height == 1 ? -r.width : r.width;
				writer.writeShort((short)0x6412);
				writer.writeShort((short)v);
				writer.writeShort((short)(r.height == 2 ? 1 : 0));
			}
			break;
		case 1288:
			writeRangeValue(0x8418, 1292, 1290, false);
			writeOffsetValue(0x8419, 1302, 1300, false);
			writeIntAt(0x841a, 1310);
			writeAlignment(0x261b, 1320, 1330);
			writeByteAt(0x2423, 1340);
			break;
		default:
			throw new IllegalStateException(
				MessageFormatter.fmt("Invalid block key {0}.", key));
		}
	}

	public BlockWriter(DocumentContext context) {
		super(context);
	}

	/**
	 * Stores the swap flag and paint state that writeContent reads, then wraps the serialized
	 * bytes with the source's width.
	 */
	public final IndexedBytesRecord createWriter(KeyWriter p, PaintFlags sym, boolean swapped) {
		this.swapped = swapped;
		state = sym;
		return new IndexedBytesRecord(p.getWidth(), serialize(p));
	}
}
