/*
 * read takes a fixed sequence of shorts, an int and floats from the stream. It keeps flags, the
 * index range, three weights and mode, and discards the rest, so the order of the reads must match
 * the data.
 */
package app.core;

public final class SpaceParams {

	public int startIndex = 0;
	public int endIndex = 0;
	public float weightA = 0.16666667f;
	public float weightB = 0.16666667f;
	public float weightC = 1.03f;
	public long flags;
	public int mode = 1;

	public static SpaceParams read(final StreamReader reader){
		final SpaceParams result = new SpaceParams();
		reader.readShort();
		// Masking stores the int as unsigned in a long, so -1 becomes 4294967295.
		result.flags = reader.readInt() & 0xffffffffL;
		reader.readShort();
		result.startIndex = reader.readShort();
		result.endIndex = reader.readShort();
		reader.readShort();
		reader.readShort();
		reader.readFloat();
		reader.readShort();
		result.weightA = reader.readFloat();
		result.weightB = reader.readFloat();
		result.weightC = reader.readFloat();
		result.mode = reader.readShort();
		return result;
	}

	public boolean isFlagSet() {
		// Tests bit 1, the bit with value 2.
		return (this.flags & 0x0002L) != 0;
	}
}
