/*
 * BitmapRecord with type code 83 whose dib field holds a new AnsiString.
 */
package d.f.a.d.records;

import app.gdi.object.AnsiString;
import app.gdi.records.base.BitmapRecord;

public final class ClipRecord extends BitmapRecord {
	public ClipRecord() {
		super(83);
		dib = new AnsiString();
	}
}
