package app.gdi.metafile.wmf.objects;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.object.Font;
import java.nio.charset.Charset;

/**
 * The font of a WMF CreateFontIndirect record: a LOGFONT with 16-bit sizes and its face name in
 * the rest of the record.
 */
public final class FontObject extends Font {

	public FontObject(ByteSource bs, int dataSize) {
		BinaryReader in = (BinaryReader) bs;
		this.height = in.readShort();
		this.width = in.readShort();
		this.escapement = in.readShort();
		this.orientation = in.readShort();
		this.weight = in.readShort();
		this.italic = in.readBoolean();
		this.underline = in.readBoolean();
		this.strikeout = in.readBoolean();
		this.charSet = in.readByte() & 0xFF;
		this.outPrecision = in.readByte() & 0xFF;
		this.clipPrecision = in.readByte() & 0xFF;
		this.quality = in.readByte() & 0xFF;
		this.pitchAndFamily = in.readByte() & 0xFF;
		// The face name fills the rest of the record and ends at its first zero byte.
		byte[] name = in.readByteArray(Math.max(dataSize - 18, 0));
		int length = 0;
		while (length < name.length && name[length] != 0) {
			length++;
		}
		this.faceName = new String(name, 0, length, Charset.forName("windows-1252")).trim();
	}
}
