/*
 * Loads the CID-specific parts of a CFF font and then writes the whole font again with recomputed
 * offsets. These parts are the FDSelect bytes, the font dict index, each font dict's private dict
 * and its optional local subroutines. process edits the dicts, sizes every section in the order it
 * will be written and stores the resulting offsets into the dicts. Only then does it write the
 * header, the top-level data, FDSelect, the font dicts and the private data in sequence.
 */
package app.core;

import java.util.ArrayList;

public final class CidCffFont extends AbstractPipelineStage {
	public RawData fdSelect;
	public MetricsTable2[] fontDicts;
	public MetricsTable2[] privateDicts;
	public IndexedData[] localSubrs;

	public CidCffFont(StreamCursor cursor, CffHeader context, IndexedData writer, MetricsTable2 source, IndexedData sink, IndexedData errorSink, IndexedData fallback, RangeDecoder options) {
		super(context, writer, source, sink, errorSink, fallback, options);
		if (source.getMaxComponents() != 0 && source.getMaxPoints() != 0) {
			cursor.seek(source.getMaxComponents());
			int glyphCount = fallback.count;
			RawData selector = new RawData();
			long position = cursor.getTable().getPosition();
			short format = cursor.readShort();
			int length;
			// Format 0 is the format byte plus one byte per glyph, so 100 glyphs give 101 bytes.
			if (format == 0) {
				length = glyphCount + 1;
			} else {
				// Format 3 reads the range count as an unsigned 16-bit value; 2 ranges give 2·3 +
				// 3 + 2 = 11 bytes.
				if (format != 3) {
					throw new IllegalStateException("Unknown CFF FDSelect format.");
				}

				// format 3: header, ranges of 3 bytes each and a 2-byte sentinel
				length = (cursor.readUInt16() & '\uffff') * 3 + 3 + 2;
			}

			// Rewinds to the format so that the saved bytes hold the whole FDSelect block, header
			// included.
			cursor.getTable().setPosition(position);
			byte[] selectorBytes = cursor.readBytes(length);
			selector.data = selectorBytes;
			this.fdSelect = selector;
			cursor.seek(source.getMaxPoints());
			IndexedData fontDictIndex = IndexedData.read(cursor);
			this.fontDicts = new MetricsTable2[fontDictIndex.count];
			this.privateDicts = new MetricsTable2[fontDictIndex.count];
			this.localSubrs = new IndexedData[fontDictIndex.count];

			for (int index = 0; index < fontDictIndex.count; ++index) {
				MetricsTable2 fontDict = CffDict.parseDict(fontDictIndex.getItem(index));
				this.fontDicts[index] = fontDict;
				// Each font dict needs a nonzero private offset; the private dict's size comes
				// from getMaxContours.
				if (fontDict.getMaxPointsPerGlyph() == 0) {
					throw new IllegalStateException("Invalid CFF data.");
				}

				cursor.seek(fontDict.getMaxPointsPerGlyph());
				byte[] privateBytes = cursor.readBytes(fontDict.getMaxContours());
				MetricsTable2 privateDict = CffDict.parseDict(privateBytes);
				this.privateDicts[index] = privateDict;
				if (privateDict.getNumGlyphs() != 0) {
					int subrsOffset = fontDict.getMaxPointsPerGlyph();
					// The local subrs offset is relative to the start of the private dict.
					cursor.seek(privateDict.getNumGlyphs() + subrsOffset);
					IndexedData subrs = IndexedData.read(cursor);
					this.localSubrs[index] = subrs;
				} else {
					this.localSubrs[index] = null;
				}
			}

		} else {
			throw new IllegalStateException("Invalid CFF data.");
		}
	}

	@Override
	public final boolean isReady() {
		return true;
	}

	@Override
	public final void process(CffOutput out) {
		this.source.table.remove(16);
		this.source.table.remove(18);
		if (this.options == null) {
			this.source.clear();
		}

		for (int index = 0; index < this.fontDicts.length; ++index) {
			this.fontDicts[index].clear();
			this.fontDicts[index].table.remove(16);
			if (this.localSubrs[index] == null) {
				this.privateDicts[index].table.remove(19);
			}
		}

		// Sizes are measured after the removals above, since toBytes reflects them.
		int topDictIndexSize = IndexedData.computeEncodedSize(1, this.source.toBytes().length);
		int headerLength = this.context.data.length;
		// offset walks the output order: header, writer, top dict index, sink and errorSink. The
		// result is where options start, and FDSelect follows options.
		int offset = this.writer.getEncodedSize() + headerLength + topDictIndexSize;
		offset += this.sink.getEncodedSize();
		offset += this.errorSink.getEncodedSize();
		int optionsLength;
		if (this.options != null) {
			this.source.setValue(15, offset);
			optionsLength = this.options.data.length;
		} else {
			optionsLength = 0;
		}

		this.source.setValue(1237, offset + optionsLength);
		this.source.setValue(17, this.source.getMaxComponents() + this.fdSelect.data.length);
		int hMetrics = this.source.getNumHMetrics();
		this.source.setValue(1236, this.fallback.getEncodedSize() + hMetrics);

		int fontDictsLength = 0;
		for (int index = 0; index < this.fontDicts.length; ++index) {
			fontDictsLength += this.fontDicts[index].toBytes().length;
		}

		int fontDictIndexSize = IndexedData.computeEncodedSize(this.fontDicts.length, fontDictsLength);
		int privateOffset = this.source.getMaxPoints() + fontDictIndexSize;
		for (int index = 0; index < this.fontDicts.length; ++index) {
			// Key 18 gets the private dict's size at position 0 and its offset at position 1.
			this.fontDicts[index].setValueAt(18, privateOffset, 1, 2);
			int privateLength = this.privateDicts[index].toBytes().length;
			this.fontDicts[index].setValueAt(18, privateLength, 0, 2);
			int subrsSize;
			if (this.localSubrs[index] != null) {
				// Subrs are written right after their private dict, so their offset is that dict's
				// length.
				this.privateDicts[index].setValue(19, privateLength);
				subrsSize = this.localSubrs[index].getEncodedSize();
			} else {
				subrsSize = 0;
			}

			// Private dicts and their subrs are laid out back to back, starting after the font
			// dict index.
			privateOffset += privateLength + subrsSize;
		}

		ByteSink output = new ByteSink(out);
		output.write(this.context.data);
		this.writer.write(output);
		this.writeTo(output);
		this.sink.write(output);
		this.errorSink.write(output);
		if (this.options != null) {
			output.write(this.options.data);
		}

		output.write(this.fdSelect.data);
		this.fallback.write(output);
		ArrayList fontDictBytes = new ArrayList();
		for (int index = 0; index < this.fontDicts.length; ++index) {
			fontDictBytes.add(this.fontDicts[index].toBytes());
		}

		new IndexedData(fontDictBytes).write(output);
		for (int index = 0; index < this.privateDicts.length; ++index) {
			CffDict.writeDict(out, this.privateDicts[index]);
			if (this.localSubrs[index] != null) {
				this.localSubrs[index].write(output);
			}
		}
	}
}
