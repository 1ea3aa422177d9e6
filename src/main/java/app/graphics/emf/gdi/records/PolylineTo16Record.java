package app.graphics.emf.gdi.records;

import d.f.a.d.records.PolylineToRecord2;
import app.emf.reader.ByteSource;

public final class PolylineTo16Record extends PolylineToRecord2 {
	public PolylineTo16Record() {
		super(89);
	}

	@Override
	public final void readPayload(ByteSource source, int size) {
		// Playback matches the parent, but the points are 16-bit.
		super.readLongPoints(source);
	}
}
