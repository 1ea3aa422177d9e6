package app.wmf.records;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.Chunk;
import app.gdi.core.RenderContext;
import app.gdi.metafile.base.types.DibUsage;
import app.gdi.object.DibBitmap;
import app.render.DocUtils;

import java.io.IOException;

/**
 * A brush that fills with a device-independent bitmap, which the rest of the record holds.
 */
public final class DibPatternBrushRecord extends Chunk {
    public DibBitmap image;
    public DibUsage usage;

    public DibPatternBrushRecord() {
        super(0x142);
    }

    @Override
    public final void play(final RenderContext context) {
        // The brush takes the lowest free index in the object table.
        context.saveObject(image);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) throws IOException {
        final BinaryReader r = (BinaryReader) bs;
        r.readUnsigned16(); // brush style
        usage = DibUsage.fromValue(r.readUnsigned16());
        image = new DibBitmap();
        image.bitmap = DocUtils.decodeBitmap(r.readBytes(Math.max(dataSize - 4, 0)));
    }
}
