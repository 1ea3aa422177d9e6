/*
 * Appends curves the same way as PolylineRecord under type code 88, but reads its points in the
 * long form.
 */
package d.f.a.d.records;

import app.emf.reader.ByteSource;

public final class PolylineToRecord extends PolylineRecord {
	public PolylineToRecord() {
		super(88);
	}

	@Override
	public final void readPayload(ByteSource source, int size) {
		super.readLongPoints(source);
	}
}
