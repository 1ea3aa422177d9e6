/*
 * Two-byte record holding a first byte and a flag byte, read and written in that order, each kept
 * as unsigned 0 to 255.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

public final class FlagPair implements RecordWriter {

	public int first;
	public int flags;

	public FlagPair(int first, int flags) {
		this.first = first;
		this.flags = flags;
	}

	public FlagPair(DataReader reader) {
		// Masking with 0xFF turns a signed byte such as -1 into 255.
		this.first = reader.readByte() & 0xFF;
		this.flags = reader.readByte() & 0xFF;
	}

	@Override
	public final void writeTo(BigEndianWriter pd) {
		// The cast keeps only the low 8 bits, so a field set above 255 is truncated on write.
		pd.writeByte((byte) this.first);
		pd.writeByte((byte) this.flags);
	}

	public final int getFlagCode() {
		return ReferenceLookup2.decode(this.flags);
	}

	public final boolean hasFlag4() {
		return (this.flags & 4) != 0;
	}

	public final boolean hasFlag16() {
		return (this.flags & 16) != 0;
	}

	public final boolean hasFlag32() {
		return (this.flags & 32) != 0;
	}
}
