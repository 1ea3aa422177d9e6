package d.f.a.d.records;

import android.graphics.Bitmap;

import app.render.DocUtils;
import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.gdi.metafile.base.types.DibUsage;
import app.gdi.metafile.base.types.RasterOp2;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.wmf.raster.BitmapRasterizer;

import java.io.IOException;

/**
 * A device-independent bitmap stretched from its source rectangle into a destination rectangle
 * and combined with what is there by a raster operation.
 */
public class StretchDibRecord extends Chunk {
	public StretchDibRecord() {
		super(81);
	}

	public StretchDibRecord(int type) {
		super(type);
	}

	public RasterOp2 rop;
	public DibUsage usage;
	public int srcX, srcY, srcWidth, srcHeight;
	public int x, y, width, height;
	public Bitmap bitmap;

	@Override
	public final void play(RenderContext context) {
		// Copying needs a source; the operations that only use the pattern or the destination
		// draw without one.
		if (bitmap == null && rop == RasterOp2.SRCCOPY) return;
		BitmapRasterizer.draw(bitmap, context.bitmap, context.canvas, context.fillPaint, srcX, srcY, srcWidth, srcHeight, x, y, width, height, rop);
	}

	@Override
	public void readPayload(ByteSource source, int size) throws IOException {
		BinaryReader reader = (BinaryReader) source;
		reader.readRect();
		x = reader.readInt();
		y = reader.readInt();
		srcX = reader.readInt();
		srcY = reader.readInt();
		srcWidth = reader.readInt();
		srcHeight = reader.readInt();
		int offBmi = reader.readInt();
		int cbBmi = reader.readInt();
		int offBits = reader.readInt();
		int cbBits = reader.readInt();
		usage = DibUsage.fromValue(reader.readInt());
		rop = RasterOp2.fromValue(reader.readInt());
		width = reader.readInt();
		height = reader.readInt();
		reader.extendBounds(x, y);
		reader.extendBounds(x + width, y + height);
		// The offsets count from the start of the record, whose first 80 bytes are read by now.
		bitmap = DocUtils.toBitmap(DocUtils.readDib(reader, offBmi, cbBmi, offBits, cbBits, 80));
	}

	@Override
	public String toString() {
		return super.toString() + " " + rop + " " + x + "," + y + " " + width + "x" + height;
	}
}
