package app.gdi.metafile.wmf.objects;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

/**
 * The 14-byte header of a device-dependent bitmap (Bitmap16) in a WMF record; the pixels follow
 * it in the record.
 */
public final class BitmapObject {
	public int width;
	public int height;
	public int bitsPerPixel;

	public BitmapObject(ByteSource bs) {
		BinaryReader in = (BinaryReader) bs;
		in.readShort(); // type
		width = in.readShort();
		height = in.readShort();
		in.readShort(); // bytes per scan line
		in.readUnsignedByte(); // planes
		bitsPerPixel = in.readUnsignedByte();
		in.readIntNarrow(); // the bits pointer, unused in a file
	}
}
