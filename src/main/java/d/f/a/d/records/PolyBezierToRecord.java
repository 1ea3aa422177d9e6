/*
 * Draws Béziers the same way as PolyBezierRecord under type code 85, but reads its points in the
 * long form.
 */
package d.f.a.d.records;

import app.emf.reader.ByteSource;

public final class PolyBezierToRecord extends PolyBezierRecord {
	public PolyBezierToRecord() {
		super(85);
	}

	@Override
	public final void readPayload(ByteSource source, int size) {
		super.readLongPoints(source);
	}
}
