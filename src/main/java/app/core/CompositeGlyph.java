/*
 * Reads a chain of component records from a ColorRef into one byte array, then writes them back
 * after the base record fields, followed by length-prefixed instruction bytes when the final flags
 * ask for them.
 */
package app.core;

import doc.util.Strings;

public final class CompositeGlyph extends FixedRecord {
	public byte[] componentData;
	public byte[] instructionData;
	public boolean hasInstructions;

	@Override
	public final void writeExtra(final CffOutput writer) {
		// Base record fields go out before the component bytes.
		this.write(writer);
		writer.dataWriter.out.write(this.componentData, 0, this.componentData.length);

		if (this.hasInstructions) {
			// The instruction byte count precedes the instructions.
			writer.writeShort(this.instructionData.length);
			writer.dataWriter.out.write(this.instructionData, 0, this.instructionData.length);
		}
	}

	public final void read(final ColorRef reader) {
		int componentCount;
		final ByteBuffer2 b = new ByteBuffer2(0);
		try {
			final BigEndianWriter w = new BigEndianWriter(b);
			do {
				final int data1 = reader.readUnsignedShort();
				final int glyphIndex = reader.readUnsignedShort();

				// number of bytes that follow depends on the flag bits
				int requestSize = Strings.hasFlag(data1, 0x1) ? 4 : 2;
				// At most one of 0x8, 0x40 and 0x80 adds bytes, checked in that order; for example
				// flags 0x1|0x40 give 4+4=8 bytes.
				if (Strings.hasFlag(data1, 0x8)) {
					requestSize += 2;
				}
				else if (Strings.hasFlag(data1, 0x40)) {
					requestSize += 4;
				}
				else if (Strings.hasFlag(data1, 0x80)) {
					requestSize += 8;
				}

				final byte[] data2 = reader.readBytes(requestSize);

				w.writeShort((short)Strings.toCompact(data1 & 0xFFFF));
				w.writeShort((short)Strings.toCompact(glyphIndex & 0xFFFF));
				w.out.write(data2, 0, data2.length);

				// Holds the last flag word read, which decides whether the loop continues.
				componentCount = data1;
			}
			while (Strings.hasFlag(componentCount, 0x20));
			// Only the last component's flag word decides this.
			this.hasInstructions = Strings.hasFlag(componentCount, 0x100);
			this.componentData = b.toByteArray();
		}
		finally {
			// Runs even when a read fails.
			b.close();
		}
	}
}
