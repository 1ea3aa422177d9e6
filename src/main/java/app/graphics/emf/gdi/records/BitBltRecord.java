package app.graphics.emf.gdi.records;

import app.render.DocUtils;
import d.f.a.d.records.StretchDibRecord;
import app.gdi.metafile.base.types.DibUsage;
import app.gdi.metafile.base.types.RasterOp2;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

import java.io.IOException;

/**
 * A block transfer: the source bitmap, when the operation has one, is combined unscaled with the
 * destination rectangle.
 */
public final class BitBltRecord extends StretchDibRecord {
	public BitBltRecord() {
		super(76);
	}

	@Override
	public final void readPayload(ByteSource source, int size) throws IOException {
		BinaryReader reader = (BinaryReader) source;
		reader.readRect();
		x = reader.readInt();
		y = reader.readInt();
		width = reader.readInt();
		height = reader.readInt();
		rop = RasterOp2.fromValue(reader.readInt());
		srcX = reader.readInt();
		srcY = reader.readInt();
		srcWidth = width;
		srcHeight = height;
		reader.readMatrix(); // source transform
		reader.readColor(); // source background colour
		usage = DibUsage.fromValue(reader.readInt());
		int offBmi = reader.readInt();
		int cbBmi = reader.readInt();
		int offBits = reader.readInt();
		int cbBits = reader.readInt();
		reader.extendBounds(x, y);
		reader.extendBounds(x + width, y + height);
		// The offsets count from the start of the record, whose first 100 bytes are read by now.
		bitmap = DocUtils.toBitmap(DocUtils.readDib(reader, offBmi, cbBmi, offBits, cbBits, 100));
	}
}
