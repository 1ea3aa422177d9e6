package app.gdi.metafile.wmf.objects;

import android.util.Log;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.object.Brush;
import app.gdi.style.BrushStyle;

/**
 * The brush of a WMF CreateBrushIndirect record, whose style and hatch are 16-bit values.
 */
public final class BrushObject extends Brush {

	@Override
	public final void read(ByteSource bis) {
		BinaryReader in = (BinaryReader) bis;
		int styleValue = in.readUnsigned16();
		style = BrushStyle.fromValue(styleValue);
		if (style == null) {
			Log.w("main", "unknown brush style: " + styleValue);
			style = BrushStyle.BS_SOLID;
		}
		color = in.readColor();
		in.readUnsigned16(); // hatch
	}
}
