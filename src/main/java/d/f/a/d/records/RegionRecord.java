/*
 * Reads a region's byte size, its combine mode and an optional Region2, and on play clips the
 * canvas to the union of the region's rectangles and its bounds rectangle. The base class's op
 * field carries the mode from readPayload to play, and the constructor sets it to UNION until
 * then.
 */
package d.f.a.d.records;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

import app.gdi.core.RenderContext;
import app.gdi.object.Region2;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class RegionRecord extends app.gdi.records.base.RegionRecord {
	public RegionRecord() {
		super(75, Region.Op.UNION);
	}
	
	public Region2 regionData;
	
	@Override
	public final void play(RenderContext context) {
		// The copy mode starts again from the full clip; without region data or bounds, play
		// returns there.
		if (op == Region.Op.REPLACE) context.resetClip();
		if (regionData == null || regionData.bounds == null) return;
		Path union = new Path();
		// WINDING makes overlapping rectangles fill as one union because all of them are added
		// clockwise; under even-odd, overlaps would cancel out.
		union.setFillType(Path.FillType.WINDING);
		for (Rect rect : regionData.rects) {
			if (rect==null) continue;
			union.addRect(rect.left, rect.top, rect.right, rect.bottom, Path.Direction.CW);
		}
		
		// The bounds rectangle joins the union too, so the clip area always includes the whole
		// bounds.
		Rect boundsHull = regionData.bounds;
		union.addRect(boundsHull.left, boundsHull.top, boundsHull.right, boundsHull.bottom, Path.Direction.CW);
		// The canvas only narrows its clip, so the modes other than the difference intersect.
		context.canvas.clipPath(union, op == Region.Op.DIFFERENCE ? Region.Op.DIFFERENCE : Region.Op.INTERSECT);

	}
	
	@Override
	public final void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		int cbRgnData = reader.readIntNarrow();
		int iMode = reader.readIntNarrow();
		// toRegionOp in the base class turns iMode into the Region.Op that play tests for REPLACE
		// and DIFFERENCE.
		op = toRegionOp(iMode);
		// A cbRgnData of 8 or less leaves regionData null, so play at most resets the clip for
		// REPLACE.
		regionData = (cbRgnData <= 8) ? null : new Region2(reader);
	}
	
	@Override
	public final String toString() {
		String ret = null;
		if (regionData == null) return super.toString();
				
		StringBuilder details = new StringBuilder((super.toString()));
		
		if (regionData != null && regionData.bounds != null) {
			details.append(" bounds: ").append(regionData.bounds.toShortString()).append(" rects: ");
		}
		if (regionData.rects != null) {
			for (Rect r: regionData.rects) {
				details.append(" r: ").append(r.toShortString()).append(";");
			}
		}
		ret = super.toString()+(details.toString());
		return ret;
	}
}
