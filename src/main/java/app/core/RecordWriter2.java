package app.core;

public final class RecordWriter2 extends ReferenceHolder {
	public RecordWriter2(DestinationWriter dst) {
		super(dst);
	}
	
	/**
	 * Writes the body first, then seeks back to fill the 6 reserved bytes with tag 26 and the body
	 * length. It then moves away again with seek(0, 2).
	 */
	public void writeRecord(TagDescriptor header) {
		boolean hasTransform = header.tagClass != null;
		boolean hasName = StringUtil.hasText(header.name);
		DestinationWriter referencedWriter = delegate;
		long recordStart = referencedWriter.writer.output.stream.getPosition();
		// Reserve room for the record header, which is written at the end.
		byte[] placeholder = new byte[6];
		referencedWriter.writer.output.stream.write(placeholder, 0, 6);
		// The flag bits go in a fixed order. Only constructed, hasName and hasTransform vary, and
		// each true flag must be followed by its field below.
		referencedWriter.writer.writeBit(false, false);
		referencedWriter.writer.writeBit(header.constructed, false);
		referencedWriter.writer.writeBit(hasName, false);
		referencedWriter.writer.writeBit(false, false);
		referencedWriter.writer.writeBit(false, false);
		referencedWriter.writer.writeBit(hasTransform, false);
		referencedWriter.writer.writeBit(true, false);
		referencedWriter.writer.writeBit(false, true);
		this.delegate.writer.writeShort(header.length);
		this.delegate.writer.writeShort(header.tagNumber);
		if (hasTransform) {
			this.delegate.writer.writeTransform(header.tagClass);
		}
		if (hasName) {
			this.delegate.writer.writeString(header.name);
		}
		// Extended records also carry length + 1 as a short.
		if (header.constructed) {
			this.delegate.writer.writeShort((short) (header.length + 1));
		}
		// The 6 reserved bytes are excluded: a record ending 26 bytes after recordStart has
		// finalLength 20.
		int finalLength = (int) (referencedWriter.writer.output.stream.getPosition() - recordStart - 6L);
		referencedWriter.writer.output.seek((int) recordStart, 0);
		this.delegate.writer.writeTagAndLength(26, finalLength);
		this.delegate.writer.output.seek(0, 2);
	}
}
