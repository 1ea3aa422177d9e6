package app.core;

/**
 * The kerning pairs of a TrueType font ('kern' table): the key packs the left glyph index in its
 * high 16 bits and the right one in its low 16 bits, and the value is the adjustment in font
 * units. Only horizontal subtables of format 0 are read; the others are skipped.
 */
public final class KernTable {
	public ObjectIntMap pairs = new ObjectIntMap();

	/**
	 * Reads the table at the reader's position.
	 */
	public static KernTable read(ColorRef data) {
		KernTable table = new KernTable();
		OutputSink stream = data.input.stream;
		data.readUShort();
		int subtableCount = data.readUShort();
		for (int i = 0; i < subtableCount; i++) {
			long start = stream.getPosition();
			data.readUShort();
			int length = data.readUShort();
			int coverage = data.readUShort();
			if ((coverage & 1) != 0 && (coverage >> 8) == 0) {
				int pairCount = data.readUShort();
				data.readUShort();
				data.readUShort();
				data.readUShort();
				for (int p = 0; p < pairCount; p++) {
					int left = data.readUShort();
					int right = data.readUShort();
					table.pairs.insert(left << 16 | right, data.readShort(), false);
				}
			}
			stream.setPosition(start + length);
		}
		return table;
	}
}
