/*
 * Reads a device-independent bitmap from the payload into a new DibBitmap and, when played, passes
 * that DibBitmap to context.saveObject.
 */
package d.f.a.d.records;

import app.render.DocUtils;
import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.gdi.object.DibBitmap;
import app.gdi.metafile.base.types.DibUsage;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

import java.io.IOException;

public final class ImageRecord extends Chunk {
	public DibBitmap image;

	public ImageRecord() {
		super(94);
	}

	@Override
	public final void play(RenderContext context) {
		context.saveObject(image);
	}

	@Override
	public final void readPayload(ByteSource source, int size) throws IOException {
		image = new DibBitmap();
		BinaryReader reader = (BinaryReader) source;
		// The first unsigned int is read and discarded.
		reader.readUnsignedInt();
		// The value is passed to DibUsage.validate and is not kept.
		DibUsage.validate((int) reader.readUnsignedInt()); // bColorUsage
		// Offsets and sizes are read as unsigned ints into longs, then narrowed to int for
		// readDib, so a value above Integer.MAX_VALUE turns negative.
		long oBih = reader.readUnsignedInt();
		long cbBitmapBuffer = reader.readUnsignedInt();
		long oBitsSrc = reader.readUnsignedInt();
		long cbBits = reader.readUnsignedInt();
		// readDib gets the header offset and size, the bits offset and size, and 32, and
		// toBitmap's result becomes image.bitmap.
		image.bitmap = DocUtils.toBitmap(DocUtils.readDib(reader, (int) oBih, (int) cbBitmapBuffer, (int) oBitsSrc, (int) cbBits, 32));
	}

	@Override
	public final String toString() {
		return super.toString() + " " + image.toString();
	}
}
