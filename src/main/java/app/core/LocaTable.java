package app.core;

/**
 * The 'loca' table of a TrueType font: where each glyph starts in the 'glyf' table, with one more
 * offset at the end for where the last glyph stops. The short format stores each offset halved
 * in 16 bits, the long one in 32 bits.
 */
public final class LocaTable {
	public IntList offsets = new IntList();
	public boolean shortFormat;

	/**
	 * Reads length bytes of the table from where data stands.
	 */
	public static LocaTable read(ByteSource data, long length, boolean shortFormat) {
		LocaTable table = new LocaTable();
		table.shortFormat = shortFormat;
		long count = length / (shortFormat ? 2 : 4);
		for (long i = 0; i < count; i++) {
			table.offsets.add(shortFormat ? data.readUnsignedShort() * 2 : data.readInt());
		}
		return table;
	}

	/**
	 * The table as the font stores it, big-endian in the chosen format.
	 */
	public final byte[] toBytes() {
		int size = this.offsets.size();
		byte[] bytes = new byte[size * (this.shortFormat ? 2 : 4)];
		int at = 0;
		for (int i = 0; i < size; i++) {
			int offset = this.offsets.get(i);
			if (this.shortFormat) {
				offset /= 2;
				bytes[at++] = (byte) (offset >> 8);
				bytes[at++] = (byte) offset;
			} else {
				bytes[at++] = (byte) (offset >> 24);
				bytes[at++] = (byte) (offset >> 16);
				bytes[at++] = (byte) (offset >> 8);
				bytes[at++] = (byte) offset;
			}
		}
		return bytes;
	}
}
