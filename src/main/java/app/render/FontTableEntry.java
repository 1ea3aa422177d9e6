/*
 * Reads and writes one font record: seven flag and metric shorts plus a reserved zero short, a
 * record count, four code-page strings and that many trailing string records. The constructor
 * jumps to the table offset given in the file header and then returns the stream to where it was,
 * so callers keep their read position. write emits the same layout and reports its size.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;
import doc.util.Strings;

/**
Brief info about font.
*/
public final class FontTableEntry
{
	public String fontName;
	public String altName;
	public String panose;

	public int charset;


	public int family;


	public boolean italic;


	public boolean bold;


	public boolean fixedPitch;

	public ItemList3 entries;

	public String fontFamily;

	public int weight;

	public FontTableEntry(Fib fib, DataReader reader, int codePage)
	{
		this.entries = new ItemList3();
		// A zero length means there is no table; the entry keeps default fields and an empty
		// record list, and the stream is not moved.
		if (fib.tableSet97.ruleSlotS0.second == 0) return;// font table does not exist
		long off = reader.stream.getPosition();
		reader.stream.seek(fib.tableSet97.ruleSlotS0.first);

		this.italic = reader.readShort() != 0;
		this.bold = reader.readShort() != 0;
		this.fixedPitch = reader.readShort() != 0;
		reader.readShort();// zeros
		this.family = reader.readShort();
		this.weight = reader.readShort();
		this.charset = reader.readShort();
		// Count of trailing records read after the four strings; zero or a negative value reads
		// none.
		short ctAlts = reader.readShort();
		// Reads font names...
		this.fontName = WordStringCodec.readCodepageString(reader, codePage);
		this.altName = WordStringCodec.readCodepageString(reader, codePage);
		this.fontFamily = WordStringCodec.readCodepageString(reader, codePage);
		this.panose = WordStringCodec.readCodepageString(reader, codePage);
		// Reads standard StringRecords...
		for (int i = 0; i < ctAlts; i++)
		{
			StringRecord fr = new StringRecord(reader, codePage);
			Strings.addItem(this.entries.items, fr);
		}
		reader.stream.seek(off);
	}
	public final int write(BigEndianWriter writer, int codePage)
	{
		long off = writer.stream.getPosition();
		//
		writer.writeShort((this.italic) ? (short)1 : (short)0);
		writer.writeShort((this.bold) ? (short)1 : (short)0);
		writer.writeShort((this.fixedPitch) ? (short)1 : (short)0);
		writer.writeShort((short)0);
		writer.writeShort((short)family);
		writer.writeShort((short)weight);
		writer.writeShort((short)charset);
		writer.writeShort((short)entries.items.size());
		WordStringCodec.writeCodepageString(writer, fontName, codePage, true);
		WordStringCodec.writeCodepageString(writer, altName, codePage, true);
		WordStringCodec.writeCodepageString(writer, fontFamily, codePage, true);
		WordStringCodec.writeCodepageString(writer, panose, codePage, true);
		for (int i = 0; i < entries.items.size(); i++)
		{
			StringRecord fr = (StringRecord) entries.items.get(i);
			// Each record is written as its data length, its text length plus one, the raw data
			// bytes, and then the text.
			writer.writeShort((short)fr.data.length);
			writer.writeShort((short)(fr.text.length() + 1));
			writer.writeBytes(fr.data);
			WordStringCodec.writeCodepageString(writer, fr.text, codePage, false);
		}
		// Bytes written, for example 16 for the eight shorts before the strings plus whatever the
		// strings and records take.
		return (int)(writer.stream.getPosition() - off);
	}
}
