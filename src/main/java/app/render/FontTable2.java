/*
 * Reads a group of tables from a reader at offsets recorded in a Fib, holds them in memory, and
 * writes them back while recording new offsets and lengths in the same Fib. The reading
 * constructor fills the string list, the glyph records and their 18-byte extra rows, the lookup
 * and shape lists, the code table and the frame list. It then overwrites the last position of the
 * shape and code lists with Integer.MAX_VALUE and maps each shape entry's first value to its
 * index. write emits the tables in that order and, before writing the shape list, rewrites each
 * shape's first value through defaultSlots.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.OutputSink;
import app.core.DataReader;
import app.core.IntHashMap;
import app.core.IntList;
import doc.util.Strings;
import java.util.ArrayList;

public final class FontTable2 {
	/**
	 * Maps frame values to the slot numbers that write stores in the shape entries; the
	 * no-argument constructor creates it, the reading constructor does not.
	 */
	public IntHashMap defaultSlots;
	/**
	 * Filled at the end of the reading constructor, keyed by each shape entry's first value, with
	 * that entry's index in shapeList as the value.
	 */
	public IntHashMap indexList;
	public ZeroSpacing codeTable = new ZeroSpacing();
	public OffsetTable frameList = new OffsetTable();
	public ArrayList<String> strings = new ArrayList<>();
	public ZeroSpacing glyphLookups = new ZeroSpacing();
	public ElementList10 glyphRecords = new ElementList10();
	public ShortPairPlcf shapeList = new ShortPairPlcf();
	public IntList extraValues = new IntList();

	public FontTable2(Fib docStreams, DataReader reader) {
		indexList = new IntHashMap();
		DataReader r = reader;
		// Strings are read from ruleSlotK.first until the stream reaches first + second, so a
		// string that starts before that end is read whole.
		r.stream.seek(docStreams.tableSet97.ruleSlotK.first);
		IntPair4 s = docStreams.tableSet97.ruleSlotK;
		int endPos = s.first + s.second;
		while (r.stream.position() < endPos) {
			String str = WordStringCodec.readFlaggedString(r, true, false);
			Strings.addItem(strings, str);
		}
		// The glyph records must be loaded before the loop below, which reads their extra fields
		// into elements the list already holds.
		glyphRecords.write(r, docStreams.tableSet97.ruleSlote);

		ElementList10 records = this.glyphRecords;
		IntPair4 recordRef = docStreams.tableSet2002.slot05;
		int recordOffset = recordRef.first;
		int recordLength = recordRef.second;
		r.stream.seek(recordOffset);
		// each glyph record takes 18 bytes
		int recordCount = recordLength / 18;
		for (int idx = 0; idx < recordCount; idx++) {
			DataRecord record = records.getElement(idx);
			// Row layout is a 4-byte packed DOS date-time, 2 skipped bytes, the parent flag, the
			// parent offset and 4 skipped bytes, so a length of 54 gives 3 rows and a partial
			// trailing row is dropped by the integer division.
			record.date = ChartWriter.decodeDosDateTime(r.readInt());
			r.readShort();
			record.hasParent = r.readInt();
			record.parentOffset = r.readInt();
			r.readInt();
		}

		this.glyphLookups.write(r, docStreams.tableSet97.ruleSlotf);
		this.shapeList.write(r, docStreams.tableSet97.ruleSlotQ);
		this.codeTable.write(r, docStreams.tableSet97.ruleSlotR);
		OffsetTableBase codeCholas = this.frameList;
		IntPair4 slurpedCodeData = docStreams.tableSet97.ruleSlotL;
		codeCholas.read(r, slurpedCodeData.first, slurpedCodeData.second);
		// The size checks keep set from being called with index -1 on an empty list.
		if (this.shapeList.itemCount() > 0) {
			IntList offsets = this.shapeList.positions;
			offsets.set(offsets.size() - 1, Integer.MAX_VALUE);
		}
		if (this.codeTable.itemCount() > 0) {
			IntList offsets = this.codeTable.positions;
			offsets.set(offsets.size() - 1, Integer.MAX_VALUE);
		}

		int i = 0;
		// Builds indexList so a shape's first value leads back to its position in shapeList.
		while (i < this.shapeList.itemCount()) {
			ShortPair2 pair = (ShortPair2) this.shapeList.getItem(i);
			this.indexList.putInternal(pair.first, i, false);
			i += 1;
		}
	}

	public FontTable2() {
		defaultSlots = new IntHashMap();
	}

	public final void write(Fib docStreams, BigEndianWriter writer) {
		OutputSink sink = writer.sink;
		// Each table's Fib slot gets its start position from the sink before the table is written
		// and its byte length from the sink afterwards.
		docStreams.tableSet97.ruleSlotK.first = (int)sink.position();

		for (String str : strings) {
			WordStringCodec.writeStringWithLength(str, 55, writer, true, false);
		}

		IntPair4 ref = docStreams.tableSet97.ruleSlotK;
		ref.second =
			(int)writer.sink.position() - docStreams.tableSet97.ruleSlotK.first;
		docStreams.tableSet97.ruleSlote.first = (int)writer.sink.position();
		docStreams.tableSet97.ruleSlote.second = this.glyphRecords.writeEntries(writer);
		docStreams.tableSet2002.slot05.first = (int)writer.sink.position();
		ElementList10 glyphTable = this.glyphRecords;
		BigEndianWriter glyphWriter = writer;
		int start = (int)glyphWriter.sink.position();

		// Mirrors the 18-byte row the constructor reads, with zeros for the two skipped fields.
		for (int idx = 0; idx < glyphTable.itemCount(); ++idx) {
			DataRecord glyphRow = glyphTable.getElement(idx);
			ChartWriter.writeAngle(glyphRow.date, glyphWriter);
			glyphWriter.writeShort((short)0);
			glyphWriter.writeInt(glyphRow.hasParent);
			glyphWriter.writeInt(glyphRow.parentOffset);
			glyphWriter.writeInt(0);
		}

		ref = docStreams.tableSet2002.slot05;
		ref.second = (int)writer.sink.position() - start;
		docStreams.tableSet97.ruleSlotf.first = (int)writer.sink.position();
		docStreams.tableSet97.ruleSlotf.second = this.glyphLookups.writeEntries(writer);
		int index = 0;

		// Each shape entry's first value is replaced by defaultSlots' mapping of the frame value
		// at the same index; a missing mapping throws IllegalStateException, with the earlier
		// tables already in the sink.
		while (index < this.shapeList.itemCount()) {
			ShortPair2 pair =
				(ShortPair2)this.shapeList.getItem(index);
			int value = this.getValue(index);
			int remapped = this.defaultSlots.get(value);
			if (IntHashMap.isEmptyKey(remapped)) {
				throw new IllegalStateException();
			}
			pair.first = remapped;
			++index;
		}

		docStreams.tableSet97.ruleSlotQ.first = (int)writer.sink.position();
		docStreams.tableSet97.ruleSlotQ.second = this.shapeList.writeEntries(writer);
		docStreams.tableSet97.ruleSlotR.first = (int)writer.sink.position();
		docStreams.tableSet97.ruleSlotR.second = this.codeTable.writeEntries(writer);
		docStreams.tableSet97.ruleSlotL.first = (int)writer.sink.position();
		docStreams.tableSet97.ruleSlotL.second = this.frameList.write(writer, false);
	}

	public final int getValue(int index) {
		IntList list = this.frameList.values;
		Strings.checkIndex(index, list.size() - 1, "index");
		return list.get(index);
	}

	public final String getString(int index) {
		// Any index outside the list, negative ones included, yields an empty string instead of an
		// exception.
		return index >= 0 && index < this.strings.size() ? strings.get(index) : "";
	}

	public final ShortPairPlcf startsPlcf() { return this.shapeList; }
	public final ZeroSpacing textPlcf() { return this.glyphLookups; }
	public final ElementList10 referencesPlcf() { return this.glyphRecords; }

	public final ZeroSpacing endsPlcf() { return this.codeTable; }
}
