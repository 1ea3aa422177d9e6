/*
 * Turns the group-4 modifiers of a DOC stream into entries in attrs. The constructor builds a
 * SprmReader with this object as its listener, and that reader calls handleSprm for each modifier
 * it decodes. Each known opcode reads an operand of fixed width (a byte, 16 bits or 32 bits) and
 * stores it under an integer key. A few opcodes write several keys, or hand the work to
 * readBorder, readDrawing or getOrCreateItem. Unknown opcodes log a warning and return false;
 * every other path returns true.
 */
package app.render;

import app.core.DataReader;

public final class DocSprmHandler extends PropertyReader implements SprmListener {

	public SprmReader parser;

	public DocSprmHandler(Context3 context) {
		super(context);
		parser = new SprmReader(this, null, context.position);
	}

	@Override
	public final boolean handleSprm(int opcode, int group, int operandType, DataReader reader) {

		// Only modifiers of group 4 are handled here.
		if (group != 4)
			return true;

		// The operand stream is kept in the inherited field so that readBorder, readDrawing and
		// the column cases below read from the same position.
		this.reader = reader;
		int key;
		Object val;
		switch (opcode) {
			case 0x0085:
				// Only a warning is issued; the operand is not read and nothing is stored.
				SystemUtil.warn(this.context.owner, 1, 11,
					"Section formatting modifier 0x{0:x4} is not supported for DOC format by Aspose.Words.",
					new Object[] { opcode });
				return true;

			// Both opcodes write the same key; an operand byte of 1 gives true and any other value
			// gives false.
			case 0x00B3:
			case 0x3228:
				key = 2450;
				val = reader.readByte() == 1;
				break;

			case 0x3000:
				key = 2020;
				// Masking with 0xFF reads the byte as unsigned, so 0xC8 is stored as 200 and not
				// as -56.
				val = reader.readByte() & 0xFF;
				break;

			case 0x3001:
				key = 2190;
				val = reader.readByte() & 0xFF;
				break;

			case 0x3005:
				key = 2360;
				val = reader.readByte() == 1;
				break;

			case 0x3006:
				key = 2390;
				val = reader.readByte() == 1;
				break;

			case 0x3009:
				key = 2030;
				val = reader.readByte() & 0xFF;
				break;

			case 0x300A:
				key = 2040;
				// Unlike the cases that compare with 1, any non-zero byte counts as true here, so
				// 2 gives true.
				val = reader.readByte() != 0;
				break;

			case 0x300E:
				key = 2010;
				val = reader.readByte() & 0xFF;
				break;

			case 0x3011:
				boolean equal = reader.readByte() == 1;
				attrs.setOwn(2050, equal);
				// Equal columns reset the column value to 0.
				if (equal)
					attrs.setOwn(2200, 0);
				return true;

			case 0x3012:
				key = 2100;
				// The test is inverted here: a byte of 1 stores false and any other value stores
				// true.
				val = reader.readByte() != 1;
				break;

			case 0x3013:
				key = 2110;
				val = reader.readByte() & 0xFF;
				break;

			case 0x3014:
				key = 2650;
				val = reader.readByte() & 0xFF;
				break;

			case 0x3019:
				key = 2060;
				val = reader.readByte() == 1;
				break;

			case 0x301A:
				key = 2340;
				val = reader.readByte() & 0xFF;
				break;

			case 0x301D:
				key = 2210;
				val = reader.readByte() & 0xFF;
				break;

			case 0x303B:
				key = 2500;
				val = reader.readByte() & 0xFF;
				break;

			case 0x303C:
				key = 2510;
				val = reader.readByte() & 0xFF;
				break;

			case 0x303E:
				key = 2610;
				val = reader.readByte() & 0xFF;
				break;

			case 0x322A:
				key = 2410;
				val = reader.readByte() == 1;
				break;

			case 0x3239:
				// The operand byte is consumed and dropped, and no key is written.
				reader.readByte();
				return true;

			case 0x5007:
				key = 2070;
				val = reader.readInt16();
				break;

			case 0x5008:
				key = 2080;
				val = reader.readInt16();
				break;

			case 0x500B:
				key = 2350;
				// The stored value is the operand plus one, so 0 is stored as 1.
				val = reader.readInt16() + 1;
				break;

			case 0x5015:
				key = 2120;
				val = reader.readInt16();
				break;

			case 0x501B:
				key = 2180;
				val = reader.readInt16() + 1;
				break;

			case 0x501C:
				// Key 2200 is also written by 0x3011 and 0x7044, so whichever of these modifiers
				// comes last decides its value.
				attrs.setOwn(2200, reader.readInt16());
				return true;

			case 0x5026:
				key = 2090;
				val = reader.readInt16();
				break;

			case 0x5032:
				key = 2430;
				val = reader.readInt16();
				break;

			case 0x5033:
				key = 2440;
				val = reader.readInt16();
				break;

			case 0x503F:
				key = 2520;
				val = reader.readInt16();
				break;

			case 0x5040:
				key = 2530;
				val = reader.readInt16();
				break;

			case 0x5041:
				key = 2620;
				val = reader.readInt16();
				break;

			case 0x5042:
				key = 2630;
				val = reader.readInt16();
				break;

			case 0x522F:
				// Packed flags: bits 0-2, bits 3-4 and bits 5-7.
				int flags = reader.readShort() & 0xFFFF;
				attrs.setOwn(2220, flags & 7);
				attrs.setOwn(2230, (flags & 0x18) >> 3 == 0);
				attrs.setOwn(2240, (flags & 0xE0) >> 5);
				return true;

			case 0x702B:
				// The same four border keys, 2130 to 2160, are also written by 0xD234 to 0xD237,
				// which pass 3 instead of 2.
				readBorder(2130, 2);
				return true;

			case 0x702C:
				readBorder(2140, 2);
				return true;

			case 0x702D:
				readBorder(2150, 2);
				return true;

			case 0x702E:
				readBorder(2160, 2);
				return true;

			case 0x7030:
				key = 2420;
				val = reader.readInt32();
				break;

			case 0x703A:
				key = 2250;
				val = reader.readInt32();
				break;

			case 0x7044:
				attrs.setOwn(2200, reader.readInt32());
				return true;

			case 0x900C:
				key = 2370;
				val = reader.readInt16();
				break;

			case 0x9016:
				key = 2400;
				// Masking makes the 16-bit operand unsigned, so 0xFFFF is stored as 65535 and not
				// as -1.
				val = reader.readShort() & 0xFFFF;
				break;

			case 0x9023:
				key = 2300;
				val = reader.readInt16();
				break;

			case 0x9024:
				key = 2310;
				val = reader.readInt16();
				break;

			case 0x9031:
				key = 2170;
				val = reader.readInt16();
				break;

			case 0xB017:
				key = 2320;
				val = reader.readShort() & 0xFFFF;
				break;

			case 0xB018:
				key = 2330;
				val = reader.readShort() & 0xFFFF;
				break;

			case 0xB01F:
				key = 2260;
				val = reader.readInt16();
				break;

			case 0xB020:
				key = 2270;
				val = reader.readInt16();
				break;

			case 0xB021:
				key = 2280;
				val = reader.readInt16();
				break;

			case 0xB022:
				key = 2290;
				val = reader.readInt16();
				break;

			case 0xB025:
				key = 2312;
				val = reader.readInt16();
				break;

			case 0xD234:
				readBorder(2130, 3);
				return true;

			case 0xD235:
				readBorder(2140, 3);
				return true;

			case 0xD236:
				readBorder(2150, 3);
				return true;

			case 0xD237:
				readBorder(2160, 3);
				return true;

			case 0xD243:
				readDrawing(new PageSettings(), true);
				return true;

			// Modifiers setting column widths and spacings.
			case 0xF203:
				// The first operand byte is an unsigned column index and the following 16 bits are
				// the value; the column list grows as needed.
				getOrCreateItem(reader.readByte() & 0xFF).widthTwips = this.reader.readInt16();
				return true;

			case 0xF204:
				getOrCreateItem(reader.readByte() & 0xFF).heightTwips = this.reader.readInt16();
				return true;

			default:
				// The operand is not read here; false reports the opcode as not handled.
				SystemUtil.warn(this.context.owner, 16777216, 11,
					"Unknown formatting modifier 0x{0:x4} occurred while reading DOC file.",
					new Object[] { opcode });
				return false;
		}

		// Shared store for every case that set key and val. The 16-bit operands are kept as the
		// Integer values that the section getters read.
		if (val instanceof Short) val = ((Short) val).intValue();
		attrs.setOwn(key, val);
		return true;
	}

	/**
	 * Returns the item at the given index of the column list stored in attrs,
	 * creating the list and the missing items when needed.
	 *
	 * @param index  index of the column
	 * @return	item of the column
	 */
	public final TwipMeasure getOrCreateItem(int index) {

		// The column list lives in attrs under key 2380 and is created on first use.
		Object val = attrs.getOwn(2380);

		if (val == null) {
			val = new DataSeries();
			attrs.setOwn(2380, val);
		}

		DataSeries col = DataSeries.class.isInstance(val) ? (DataSeries) val : null;

		// Pads the list with empty items up to the index; for example, an empty list asked for
		// index 2 gains three items.
		while (col.count() <= index)
			col.points.add(new TwipMeasure());

		return col.pointAt(index);
	}
}
