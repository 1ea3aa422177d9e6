/*
 * Reads and writes a byte-coded dictionary in the CFF DICT layout, where operands come before the
 * operator they belong to. parseDict walks the bytes once through a CffDictReader. It decodes
 * integer and real operands into the reader's pending list, and on each operator byte stores that
 * list in the reader's dict under the operator key; the result is wrapped in a MetricsTable2.
 * writeDict goes the other way: it collects the table's keys, sorts them by the rank in
 * operatorTable, then writes each key's operands followed by the operator. operatorTable is filled
 * by the static block when the class loads, before writeDict can read it.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;

import doc.util.Strings;

public final class CffDict
{
	public static MetricsTable2 parseDict(byte[] buffer) {
		// The reader carries the byte array, the read offset, the dict being built and the list of
		// operands gathered since the last operator; the loop ends once the offset reaches the
		// array length.
		CffDictReader reader = new CffDictReader(buffer);
		while (true) {
			if (reader.offset >= reader.data.length) {
				break;
			}
			// Masked to 0..255 so the range tests below see unsigned byte values.
			int b0 = reader.readByte() & 0xff;
			// Bytes 0..21 are operators. Each one closes the operands gathered so far, which are
			// stored under its key, and a fresh list is started so later operands are not appended
			// to the stored one.
			if (b0 >= 0 && b0 <= 21) {
                if (b0 == 12) {
                    int b1 = reader.readByte() & 0xff;
                    // Byte 12 is an escape: it and the byte after it form one key, 1200 plus that
                    // byte, so 12 then 7 gives 1207. writeDict splits such keys back into two
                    // bytes.
                    int escapedOperator = b1 + 1200;
                    reader.dict.put(escapedOperator, reader.operands, true);
                    reader.operands = new ArrayList<>();
                }
				else {
                    reader.dict.put(b0, reader.operands, true);
                    reader.operands = new ArrayList<>();
				}
				continue;
			}
			int ch = 0;
			if (b0 >= 32 && b0 <= 246) {
				// One byte covers -107..107: 139 gives 0 and 239 gives 100.
				ch = b0 - 139;
			}
			else if (b0 >= 247 && b0 <= 250) {
				short b1 = (short)(reader.readByte() & 0xff);
				// Two bytes cover 108..1131: 248 then 136 gives 1*256 + 136 + 108 = 500.
				ch = (b0 - 247) * 256 + b1 + 108;
			}
			else if (b0 >= 251 && b0 <= 254) {
				short b1 = (short)(reader.readByte() & 0xff);
				// The negative mirror covers -108..-1131: 252 then 136 gives -500.
				ch = -(b0 - 251) * 256 - b1 - 108;
			}
			else if (b0 == 28) {
				// The two following bytes are big-endian, so 0x00 0x64 gives 100 and 0xFF 0x38
				// gives -200 after the cast.
				short b1 = (short)(reader.readByte() & 0xff);
				short b2 = (short)(reader.readByte() & 0xff);
				// 16-bit operand is signed
				ch = (short)((b1 << 8) | b2);
			}
			else if (b0 == 29) {
				short b1 = (short)(reader.readByte() & 0xff);
				short b2 = (short)(reader.readByte() & 0xff);
				short b3 = (short)(reader.readByte() & 0xff);
				short b4 = (short)(reader.readByte() & 0xff);
				// Four big-endian bytes, the first one the most significant, giving the full int
				// range.
				ch = (b1 << 24) | (b2 << 16) | (b3 << 8) | b4;
			}
			else if (b0 == 30) {
				// Real operand: nibbles are taken high then low from each byte until a nibble of
				// 15 appears. That nibble ends the number and is not kept, even when it is the
				// high half of a byte.
				ArrayList<Integer> list = new ArrayList<Integer>();
				while (true) {
					int b1 = reader.readByte() & 0xff;
					int highNibble = (b1 & 0xf0) >> 4;
					int lowNibble = b1 & 0xf;
					if (highNibble != 15) {
						list.add(highNibble);
					}
					else {
						break;
					}
					if (lowNibble != 15) {
						list.add(lowNibble);
					}
					else {
						break;
					}
				}
				StringBuilder builder = new StringBuilder();
				Iterator<Integer> it = list.iterator();
				// Nibbles map to characters, so bytes 0xE2 0xA2 0x5F give 14, 2, 10, 2, 5 and the
				// text "-2.25".
				while (it.hasNext()) {
					int part = it.next();
					switch (part) {
					case 11:
						builder.append("E");
						break;
					case 12:
						builder.append("E-");
						break;
					case 14:
						builder.append("-");
						break;
					case 10:
						builder.append(".");
						break;
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
						String digit = FormatUtils.formatPlainInt(part);
						if (digit != null) {
							builder.append(digit);
						}
						break;
					default:
						// Only 13 reaches this branch, since 15 stops the read loop and is never
						// added to the list.
						throw new IllegalArgumentException("Invalid nibble value.");
					}
				}
				// The text is turned into a double and appended to the operands; the continue then
				// skips pushOperand, so the value is not added a second time as an int.
				Strings.addDouble(reader.operands, FormatUtils.parseDoubleOrZero(builder.toString()));
				continue;
			}
			else {
				// Bytes 22..27, 31 and 255 land here and are consumed without adding an operand or
				// closing an operator.
				continue;
			}
			reader.pushOperand(ch);
		}
		return new MetricsTable2(reader.dict);
	}
	
	/**
	 * Maps each operator key to its position in the written order, filled in the static block;
	 * writeDict sorts by these values.
	 */
	public static IntHashMap operatorTable;
	
	/**
	 * Operators whose operands are always written in the five-byte integer form, so their encoded
	 * length stays the same whatever the value.
	 */
	public static int[] operatorIds = {15, 16, 17, 18, 19, 1236, 1237};
	
	public static void writeDict(CffOutput writer, MetricsTable2 metrics) {
		int numKeys = metrics.table.size();
		
		int[] dict_keys = new int[numKeys];

		IntHashMap2 table = metrics.table;
		// The table's change count is taken once; the scan throws if it differs later, so the
		// table must not change while the keys are collected.
		int version = table.modCount;
		int slot = -1;
		int i_keys = 0;
		while (true) {
			if (version != table.modCount) {
				throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
			}
			boolean found = false;
			// Moves slot to the next index below usedSlots whose hash is non-negative; when it
			// runs past usedSlots, found stays false and collection ends.
			while (true) {
				slot++;
				if (slot >= table.usedSlots) {
					slot = -1;
					break;
				}
				if (table.hashes[slot] >= 0) {
					found = true;
					break;
				}
			}
			if (!found) {
				break;
			}
			if (slot == -1) {
				throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
			}
			dict_keys[i_keys] = table.keys[slot];
			i_keys++;
		}

		boolean swapped = false;

		// order the operators by their rank in operatorTable
		do {
			swapped = false;

			// Bubble sort: each pass swaps adjacent keys that are out of order until a pass makes
			// no swap. For example, keys 17 and 0 have ranks 21 and 2, so they end up as 0, 17.
			for (int i = 0; i < dict_keys.length - 1; i++) {
				int key1 = dict_keys[i];
				int key2 = dict_keys[i + 1];

				int rank1 = operatorTable.get(key1);
				int rank2 = operatorTable.get(key2);

				// A pair stays put when both keys are empty keys, or when the first is not empty
				// and the second is empty or ranks no lower; so keys for which
				// IntHashMap.isEmptyKey holds collect at the end.
				boolean _continue =	
					(IntHashMap.isEmptyKey(key1) && IntHashMap.isEmptyKey(key2)) ||
					(!IntHashMap.isEmptyKey(key1) && (IntHashMap.isEmptyKey(key2) || rank1 <= rank2));

				if (!_continue) {
					int temp = dict_keys[i];
					dict_keys[i] = dict_keys[i + 1];
					dict_keys[i + 1] = temp;
					swapped = true;
				}
			}
		}
		while (swapped);

		for (int i = 0; i < dict_keys.length; i++) {
			int operator = dict_keys[i];
			ArrayList<Object> operands = (ArrayList<Object>) metrics.table.get(operator);
			// Accepts 0..21 except the escape byte 12, and 1200..1455, which is 12 followed by any
			// byte. A bad key throws after earlier operators have already been written to the
			// writer.
			boolean valid_oper_0 = (operator >= 0 && operator <= 21
					&& operator != 12 ||
				operator >= 1200 && operator <= 1455);
			if (!valid_oper_0) {
				throw new IllegalStateException("Invalid operator.");
			}
			boolean realOperand = false;
            for (int operand_real : operatorIds) {
                if (operator == operand_real) {
                    realOperand = true;
                    break;
                }
            }
			Iterator<Object> oper_it = operands.iterator();
			while (oper_it.hasNext()) {
				Object operand = oper_it.next();
				if (!realOperand) {
					if (operand instanceof Integer) {
						int ivalue = ((Integer)operand).intValue();
						short b0 = 0, b1 = 0;
						// One byte, value plus 139: 100 is written as 239.
						if (ivalue >= -107 && ivalue <= 107) {
							b0 = (short)(ivalue + 139);
							writer.writeByte((byte)b0);
							continue;
						}
						else if (ivalue >= 108 && ivalue <= 1131) {
							ivalue -= 108;
							b0 = (short)((ivalue / 256) + 247);
							b1 = (short)(ivalue % 256);
						}
						else if (ivalue >= -1131 && ivalue <= -108) {
							ivalue = -ivalue;
							ivalue -= 108;
							b0 = (short)((ivalue / 256) + 251);
							b1 = (short)(ivalue % 256);
						}
						else if (ivalue >= -32768 && ivalue <= 32767) {
							b0 = 28;
							writer.writeByte((byte)b0);
							writer.writeShort((short)ivalue);
							continue;
						}
						else {
							b0 = 29;
							writer.writeByte((byte)b0);
							writer.buffer.write(Strings.intToBytes(ivalue));
							continue;
						}
						// Only the two-byte ranges reach here; the other forms have already
						// written their bytes and continued.
						writer.writeByte((byte)b0);
						writer.writeByte((byte)b1);
					}
					else if (operand instanceof Double) {
						double value = ((Double)operand).doubleValue();
						// Each character of the formatted text maps to one nibble, the reverse of
						// parseDict's table.
						String valueStr = FormatUtils.formatSmart(value);
						ArrayList<Integer> nibbles = new ArrayList<Integer>();
						for (int z = 0; z < valueStr.length(); z++) {
							char ch = valueStr.charAt(z);
							int nch = -1;
							switch (ch) {
								case '-':
									nch = 14;
									break;
								case '.':
									nch = 10;
									break;
								case 'E':
									// E then '-' becomes nibble 12 with the sign consumed. E then
									// '+' becomes 11 with the '+' dropped, since no nibble encodes
									// a plus. A bare E becomes 11.
									if (valueStr.charAt(z + 1) == '-') {
										nch = 12;
										nibbles.add(nch);
										z++;
										continue;
									}
									else if (valueStr.charAt(z + 1) == '+') {
										nch = 11;
										nibbles.add(nch);
										z++;
										continue;
									}
									nch = 11;
									break;
								case 48:
								case 49:
								case 50:
								case 51:
								case 52:
								case 53:
								case 54:
								case 55:
								case 56:
								case 57:								
									nch = ch - 48;
									break;
								default:
									// Any other character throws, so the formatted text may hold
									// only digits, '-', '.', 'E' and '+' after an E.
									throw new IllegalArgumentException("Invalid nibble value.");
							}
							nibbles.add(nch);
						}
						// Nibble 15 ends the number, and a second 15 pads odd counts so the
						// nibbles fill whole bytes. "-2.25" gives six nibbles and three bytes 0xE2
						// 0xA2 0x5F, while "10" gives 1, 0, 15, 15 and bytes 0x10 0xFF.
						nibbles.add(15);
						if (nibbles.size() % 2 == 1) {
							nibbles.add(15);
						}
						writer.writeByte((byte)30);
						for (int n = 0; n < nibbles.size() / 2; n++) {
							int b0 = nibbles.get(2 * n).intValue();
							int b1 = nibbles.get(2 * n + 1).intValue();
							// The high nibble comes first, matching the order in which parseDict
							// reads them.
							short b = (short)((b0 << 4) | b1);
							writer.writeByte((byte)b);
						}
					}
					else {
						throw new IllegalStateException("Unsupported operand type.");
					}
				}
				else {
					// Operators in operatorIds accept only Integer operands and always get byte 29
					// plus four bytes; a Double throws.
					if (operand instanceof Integer) {
						int ivalue = ((Integer)operand).intValue();
						short b0 = 29;
						writer.writeByte((byte)b0);
						writer.buffer.write(Strings.intToBytes(ivalue));
					}
					else {
						throw new IllegalStateException("Unsupported operand type.");
					}
				}
			}
			// Escaped keys go out as 12 followed by the key minus 1200, so 1236 is written as 12
			// then 36.
			if (operator >= 1200) {
				int b0 = 12;
				writer.writeByte((byte)b0);
				operator -= 1200;
			}
			// The operator byte follows its operands, because parseDict gathers operands until it
			// meets an operator byte.
			writer.writeByte((byte)operator);
		}
	}
	
	static {
		// Ranks run 0..51 with each key listed once, and the sort follows this order rather than
		// key order; for example 1237 ranks 30 and comes before 1236 at 31.
		operatorTable = new IntHashMap();
		operatorTable.putInternal(1220, 0, true);
		operatorTable.putInternal(1230, 1, true);
		operatorTable.putInternal(0, 2, true);
		operatorTable.putInternal(1, 3, true);
		operatorTable.putInternal(1200, 4, true);
		operatorTable.putInternal(2, 5, true);
		operatorTable.putInternal(3, 6, true);
		operatorTable.putInternal(4, 7, true);
		operatorTable.putInternal(1201, 8, true);
		operatorTable.putInternal(1202, 9, true);
		operatorTable.putInternal(1203, 10, true);
		operatorTable.putInternal(1204, 11, true);
		operatorTable.putInternal(1205, 12, true);
		operatorTable.putInternal(1206, 13, true);
		operatorTable.putInternal(1207, 14, true);
		operatorTable.putInternal(13, 15, true);
		operatorTable.putInternal(5, 16, true);
		operatorTable.putInternal(1208, 17, true);
		operatorTable.putInternal(14, 18, true);
		operatorTable.putInternal(15, 19, true);
		operatorTable.putInternal(16, 20, true);
		operatorTable.putInternal(17, 21, true);
		operatorTable.putInternal(1221, 22, true);
		operatorTable.putInternal(1222, 23, true);
		operatorTable.putInternal(1223, 24, true);
		operatorTable.putInternal(1231, 25, true);
		operatorTable.putInternal(1232, 26, true);
		operatorTable.putInternal(1233, 27, true);
		operatorTable.putInternal(1234, 28, true);
		operatorTable.putInternal(1235, 29, true);
		operatorTable.putInternal(1237, 30, true);
		operatorTable.putInternal(1236, 31, true);
		operatorTable.putInternal(1238, 32, true);
		operatorTable.putInternal(18, 33, true);
		operatorTable.putInternal(6, 34, true);
		operatorTable.putInternal(7, 35, true);
		operatorTable.putInternal(8, 36, true);
		operatorTable.putInternal(9, 37, true);
		operatorTable.putInternal(1209, 38, true);
		operatorTable.putInternal(1210, 39, true);
		operatorTable.putInternal(1211, 40, true);
		operatorTable.putInternal(10, 41, true);
		operatorTable.putInternal(11, 42, true);
		operatorTable.putInternal(1212, 43, true);
		operatorTable.putInternal(1213, 44, true);
		operatorTable.putInternal(1214, 45, true);
		operatorTable.putInternal(1217, 46, true);
		operatorTable.putInternal(1218, 47, true);
		operatorTable.putInternal(1219, 48, true);
		operatorTable.putInternal(20, 49, true);
		operatorTable.putInternal(21, 50, true);
		operatorTable.putInternal(19, 51, true);
    }
}
