package app.gdi.metafile.wmf.records;

import android.graphics.Point;
import android.graphics.RectF;

import d.f.a.d.records.ChordRecord;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class RectFPointsRecord extends ChordRecord {

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        final BinaryReader r = (BinaryReader) bs;
        final int y1 = (short) r.readUnsigned16();
        final int x1 = (short) r.readUnsigned16();
        final int y2 = (short) r.readUnsigned16();
        final int x2 = (short) r.readUnsigned16();
        final int left = (short) r.readUnsigned16();
        final int right = (short) r.readUnsigned16();
        final int top = (short) r.readUnsigned16();
        final int bottom = (short) r.readUnsigned16();
        final RectF rect = new RectF(left, top, right, bottom);
        start = new Point(x2, y2);
        end = new Point(x1, y1);
        bounds = rect;
    }

    public RectFPointsRecord() {
        super((byte) 0);
    }
}
