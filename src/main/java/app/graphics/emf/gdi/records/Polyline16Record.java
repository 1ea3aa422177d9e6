package app.graphics.emf.gdi.records;

import d.f.a.d.records.PolylineRecord2;
import app.emf.reader.ByteSource;

public final class Polyline16Record extends PolylineRecord2 {
	public Polyline16Record() {
		super(87);
	}

	@Override
	public final void readPayload(ByteSource source, int size) {
		// Playback matches the parent, but the points are 16-bit.
		super.readLongPoints(source);
	}
}
