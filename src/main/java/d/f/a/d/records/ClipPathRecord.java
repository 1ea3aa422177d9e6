/*
 * BitmapRecord with type code 84 whose dib field holds a new UnicodeString.
 */
package d.f.a.d.records;

import app.gdi.object.UnicodeString;
import app.gdi.records.base.BitmapRecord;

public final class ClipPathRecord extends BitmapRecord {
	public ClipPathRecord() {
		super(84);
		dib = new UnicodeString();
	}
}
