/*
 * Font read in full by the constructor, in this order: the base logical-font fields; the UTF-16
 * face, full and style names; several header integers; then the PANOSE bytes, of which only
 * xHeight is kept. Rendering is inherited from Font unchanged.
 */
package app.gdi.object;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.core.RenderContext;

import java.io.IOException;

/**
 * Шрифт с описанием Panose.
 * 
 */
public final class PanoseFont extends Font
{

	public String fullName;

	public String styleName;

	public int styleSize;

	public Panose panose;

	public PanoseFont(ByteSource source) throws IOException
	{
		BinaryReader in = (BinaryReader) source;
		// Height is read as an int and widened into the float field.
		this.height = in.readInt();
		this.width = in.readInt();
		this.escapement = in.readInt();
		this.orientation = in.readInt();
		this.weight = in.readInt();
		this.italic = in.readBoolean();
		this.underline = in.readBoolean();
		this.strikeout = in.readBoolean();
		this.charSet = in.readByte();
		this.outPrecision = in.readByte();
		this.clipPrecision = in.readByte();
		this.quality = in.readByte();
		this.pitchAndFamily = in.readByte();
		// Only the face name is trimmed; the full and style names keep any padding.
		this.faceName = in.readUtf16String(32).trim();
		this.fullName = in.readUtf16String(64);
		styleName = in.readUtf16String(32);
		// version, match, reserved, vendorId and culture are read so the reader reaches the PANOSE
		// block.
		int version = in.readIntNarrow();
		styleSize = in.readIntNarrow();
		int match = in.readIntNarrow();
		int reserved = in.readIntNarrow();
		byte[] vendorId = in.readByteArray(4);
		int culture = in.readIntNarrow();

		panose = new Panose();
		// первые девять байт описания пропускаются, сохраняется только xHeight
		in.readByte();
		in.readByte();
		in.readByte();
		in.readByte();
		in.readByte();
		in.readByte();
		in.readByte();
		in.readByte();
		in.readByte();
		panose.xHeight = in.readByte();
		// Two trailing bytes are consumed so the reader ends after the record.
		int pad = in.readUnsigned16();
	}

	@Override
	public final void createPaint(RenderContext context)
	{
		// Delegates straight to Font, so the one-time paint build and dpi scaling apply.
		super.createPaint(context);
	}

	@Override
	public final String toString()
	{
		StringBuilder buf = new StringBuilder();
		buf.append(super.toString());
		buf.append("\nLogFontPanose ");

		buf.append("fullName: ").append(fullName).append("\nstyle: ").append(this.styleName).append("\nstyleSize: ").append(styleSize).append("\n");

		// The base description is appended both before and after the panose part.
		buf.append(super.toString());
		return buf.toString();
	}
}
