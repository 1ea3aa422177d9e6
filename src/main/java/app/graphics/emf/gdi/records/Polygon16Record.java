package app.graphics.emf.gdi.records;

import d.f.a.d.records.PolygonRecord2;
import app.emf.reader.ByteSource;

public final class Polygon16Record extends PolygonRecord2 {
	public Polygon16Record() {
		super(86);
	}

	@Override
	public final void readPayload(ByteSource source, int size) {
		// Playback matches the parent, but the points are 16-bit.
		super.readLongPoints(source);
	}
}
