package app.gdi.metafile.wmf.objects;

import android.graphics.Rect;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

import java.util.ArrayList;

/**
 * The region of a WMF CreateRegion record: its bounds and the rectangles of its scans, each scan
 * a band of rows holding pairs of left and right edges.
 */
public final class RegionObject {
	public Rect bounds;
	public Rect[] rects;

	public RegionObject(ByteSource bs) {
		BinaryReader in = (BinaryReader) bs;
		in.readShort(); // next in chain
		in.readShort(); // object type
		in.readIntNarrow(); // object count
		in.readShort(); // region size
		int scanCount = in.readUnsigned16();
		in.readShort(); // longest scan
		int left = in.readShort();
		int top = in.readShort();
		int right = in.readShort();
		int bottom = in.readShort();
		bounds = new Rect(left, top, right, bottom);
		ArrayList<Rect> list = new ArrayList<Rect>();
		for (int i = 0; i < scanCount; i++) {
			int count = in.readUnsigned16();
			int scanTop = in.readShort();
			int scanBottom = in.readShort();
			for (int j = 0; j < count / 2; j++) {
				int scanLeft = in.readShort();
				int scanRight = in.readShort();
				list.add(new Rect(scanLeft, scanTop, scanRight, scanBottom));
			}
			in.readUnsigned16(); // count repeated after the scan
		}
		rects = list.toArray(new Rect[list.size()]);
	}
}
