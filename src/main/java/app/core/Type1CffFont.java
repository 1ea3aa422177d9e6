package app.core;

/**
 * A CFF font program that is not CID-keyed: its glyphs share one private dict with its local
 * subroutines, and its encoding is either a predefined one or a block of its own.
 */
public final class Type1CffFont extends AbstractPipelineStage {
	public MetricsTable2 privateDict;
	/**
	 * The local subroutines, or null when the private dict names none.
	 */
	public IndexedData localSubrs;
	public Transform encoding;

	public Type1CffFont(StreamCursor cursor, CffHeader context, IndexedData writer, MetricsTable2 source, IndexedData sink, IndexedData errorSink, IndexedData fallback, RangeDecoder options, Transform encoding) {
		super(context, writer, source, sink, errorSink, fallback, options);
		this.encoding = encoding;
		// Key 18 holds the size of the private dict and then its offset.
		int privateSize = source.getMaxContours();
		int privateOffset = source.getMaxPointsPerGlyph();
		if (privateSize == 0 || privateOffset == 0) {
			throw new IllegalStateException("Invalid CFF data.");
		}
		cursor.seek(privateOffset);
		this.privateDict = CffDict.parseDict(cursor.readBytes(privateSize));
		if (this.privateDict.getNumGlyphs() != 0) {
			// The local subrs offset is relative to the start of the private dict.
			cursor.seek(privateOffset + this.privateDict.getNumGlyphs());
			this.localSubrs = IndexedData.read(cursor);
		}
	}

	@Override
	public final boolean isReady() {
		// Only a CID-keyed font is.
		return false;
	}

	/**
	 * Writes the font again with every offset worked out anew: header, name index, top dict
	 * index, strings, global subrs, the encoding when it is a block, the charset, the charstrings,
	 * then the private dict followed by its subrs.
	 */
	@Override
	public final void process(CffOutput out) {
		if (this.localSubrs == null) {
			this.privateDict.table.remove(19);
		}
		int topDictIndexSize = IndexedData.computeEncodedSize(1, this.source.toBytes().length);
		int offset = this.context.data.length + this.writer.getEncodedSize() + topDictIndexSize;
		offset += this.sink.getEncodedSize();
		offset += this.errorSink.getEncodedSize();
		// A predefined encoding keeps its number; a block of its own is placed here.
		this.source.setValue(16, this.encoding.indexOf(offset));
		offset += this.encoding.size();
		if (this.options != null) {
			this.source.setValue(15, offset);
			offset += this.options.data.length;
		} else {
			// No charset: the predefined ISOAdobe one.
			this.source.clear();
		}
		this.source.setValue(17, offset);
		offset += this.fallback.getEncodedSize();
		if (this.localSubrs != null) {
			// Set before the length is taken, as the value is written in a fixed size.
			this.privateDict.setValue(19, 0);
		}
		int privateLength = this.privateDict.toBytes().length;
		if (this.localSubrs != null) {
			this.privateDict.setValue(19, privateLength);
		}
		this.source.setValueAt(18, privateLength, 0, 2);
		this.source.setValueAt(18, offset, 1, 2);

		ByteSink output = new ByteSink(out);
		output.write(this.context.data);
		this.writer.write(output);
		this.writeTo(output);
		this.sink.write(output);
		this.errorSink.write(output);
		this.encoding.process(output);
		if (this.options != null) {
			output.write(this.options.data);
		}
		this.fallback.write(output);
		CffDict.writeDict(out, this.privateDict);
		if (this.localSubrs != null) {
			this.localSubrs.write(output);
		}
	}
}
