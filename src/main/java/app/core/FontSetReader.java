/*
 * Reads and writes a property-set stream made of a header with a 16-byte identifier, a directory
 * of 16-byte section ids paired with offsets, and one FontTable per section. The constructor
 * parses the header from the start of the input, then seeks to each directory offset in turn and
 * lets FontTable read the section from there. write reverses this: it emits the header and
 * directory, lays each table out in its own buffer, and appends the buffers after the directory so
 * that the recorded offsets point at them.
 */
package app.core;

import doc.util.Strings;
import java.util.ArrayList;

public final class FontSetReader {
	public ByteStream properties = ByteStream.DEFAULT;

	/**
	 * FontTable sections in directory order; write emits them in this same order.
	 */
	public ArrayList items = new ArrayList();

	/**
	 * A section count that is negative or above maxSections stops parsing after the header, so
	 * properties is set but items stays empty.
	 */
	public FontSetReader(final OutputSink input, final int maxSections) {
		input.seek(0L);
		final DataReader reader = new DataReader(input,
				CodePageEncoding.getUnicodeEncoding());
		// Skipped on read; write puts -2 in this slot.
		reader.readShort();
		final short format = reader.readShort();
		// Only format 0 is accepted; the mask compares the value as unsigned 16 bits.
		if ((format & 0xFFFF) != 0) {
			throw new UnsupportedOperationException(
					"Cannot read property set in this format.");
		}
		reader.readUInt();
		properties = new ByteStream(reader.readBytes(16));

		final int sectionCount = reader.readInt();
		if ((sectionCount < 0) || (sectionCount > maxSections)) {
			return;
		}
		// The whole directory is read before any section, because reading a section moves the
		// stream away from the directory.
		final ByteStream[] sectionIds = new ByteStream[sectionCount];
		final int[] sectionOffsets = new int[sectionCount];
		for (int m = 0; m < sectionCount; m++) {
			sectionIds[m] = new ByteStream(reader.readBytes(16));
			sectionOffsets[m] = reader.readInt();
		}
		for (int m = 0; m < sectionCount; m++) {
			reader.stream.seek(sectionOffsets[m]);
			Strings.addElement(this.items, new FontTable(sectionIds[m],
					reader));
		}
	}

	public final void write(final OutputSink output) {
		final CodePageEncoding encoding = CodePageEncoding.getUnicodeEncoding();

		final BigEndianWriter writer = new BigEndianWriter(output);
		writer.encoding = encoding;
		writer.writeShort((short) -2);
		writer.writeShort((short) 0);
		writer.writeInt((int) 131333L);
		final byte[] idBytes = this.properties.getBytes();
		writer.sink.write(idBytes, 0, idBytes.length);
		writer.writeInt(this.items.size());

		// start is just past the section count, and each directory entry takes 20 bytes (16-byte
		// id plus 4-byte offset). Two tables written from position 28 therefore put their data at
		// 68.
		final int start = (int) output.getPosition();
		final int dataStart = start + this.items.size() * 20;
		final ByteBuffer2 sections = new ByteBuffer2(0);
		for (int m = 0; m < this.items.size(); m++) {
			final FontTable table = (FontTable) this.items.get(m);
			final byte[] tableId = table.fmtid.getBytes();
			writer.sink.write(tableId, 0, tableId.length);
			// This table's buffer lands after the sections already collected, so its offset is
			// dataStart plus their length.
			writer.writeInt((int) sections.length() + dataStart);

			final ByteBuffer2 section = new ByteBuffer2(0);
			final BigEndianWriter sectionWriter = new BigEndianWriter(section);
			// Reserves 4 bytes for the length, 4 for the pair count, 8 for the code-page pair and
			// 8 per attribute pair. With 3 attributes this is 16 + 24 = 40.
			int headerSize = 16 + table.attributes.count() * 8;
			boolean hasNames = false;
			AttributeList attributes = table.attributes;
			for (int i = 0; i < attributes.items.size(); i++) {
				if (StringUtil.hasText(attributes.itemAt(i).name)) {
					hasNames = true;
					break;
				}
			}
			// The name dictionary is written when any attribute has a name, or when the table is
			// the dictionary table itself.
			final boolean writeDictionary = hasNames
					|| table.fmtid.equals(FontTable.DICTIONARY_ID);
			if (writeDictionary) {
				headerSize += 8;
			}
			// Values are written after the reserved header, which is filled in last, once every
			// offset is known.
			section.seek(headerSize);

			final ArrayList offsets = new ArrayList();

			final int codePage = table.codePage;
			if (writeDictionary) {
				int dictionaryOffset = (int) section.getPosition();
				// Id 0 marks the dictionary; offsets are relative to the section start.
				offsets.add(new IntPoint(0, dictionaryOffset));
				offsets.size();
				attributes = table.attributes;
				int nameCount = 0;
				for (int i = 0; i < attributes.items.size(); i++) {
					if (StringUtil.hasText(attributes.itemAt(i).name)) {
						nameCount++;
					}
				}
				// The count covers only named attributes, matching the code/name pairs written
				// below.
				sectionWriter.writeInt(nameCount);
				for (int i = 0; i < attributes.count(); i++) {
					final TaggedValue namedValue = attributes.itemAt(i);
					if (StringUtil.hasText(namedValue.name)) {
						sectionWriter.writeInt(namedValue.code);
						FontTable.writeString(sectionWriter, namedValue.name, codePage);
					}
				}
			}
			int position = (int) section.getPosition();
			// Id 1 holds the code page, written as a short value before the attributes.
			offsets.add(new IntPoint(1, position));
			offsets.size();

			FontTable.writeValue(sectionWriter, (short) codePage, codePage, true);
			for (int i = 0; i < table.attributes.count(); i++) {
				final TaggedValue attribute = table.attributes.itemAt(i);
				int code = attribute.code;
				position = (int) section.getPosition();
				offsets.add(new IntPoint(code, position));
				offsets.size();

				FontTable.writeValue(sectionWriter, attribute.value, codePage, true);
			}
			// Rewinds to fill the reserved header with the total length, the pair count and each
			// id/offset pair.
			section.seek(0L);
			sectionWriter.writeInt((int) section.length());
			sectionWriter.writeInt(offsets.size());
			for (int i = 0; i < offsets.size(); i++) {
				final IntPoint offset = (IntPoint) offsets.get(i);
				sectionWriter.writeInt(offset.x);
				sectionWriter.writeInt(offset.y);
			}
			final byte[] sectionBytes = section.toByteArray();
			sections.write(sectionBytes, 0, sectionBytes.length);
		}
		output.write(sections.getBuffer(), 0, (int) sections.length());
	}

	public FontSetReader() {
	}
}
