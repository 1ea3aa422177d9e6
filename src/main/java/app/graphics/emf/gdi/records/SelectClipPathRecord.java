package app.graphics.emf.gdi.records;

import android.graphics.Path;
import android.graphics.Region;

import app.gdi.core.RenderContext;
import app.gdi.records.base.RegionRecord;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

/**
 * Makes the path of the last path bracket the clip, combined with the current clip by the
 * record's mode; the path is then dropped.
 */
public final class SelectClipPathRecord extends RegionRecord {
	public SelectClipPathRecord() {
		super(67, Region.Op.INTERSECT);
	}

	@Override
	public final void play(RenderContext context) {
		Path clipPath = context.clipPath;
		if (clipPath == null) return;
		clipPath.setFillType(context.fillType);
		if (op == Region.Op.DIFFERENCE) {
			context.canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
		} else {
			// The canvas only narrows its clip, so the other modes intersect.
			context.canvas.clipPath(clipPath);
		}
		context.clipPath = null;
	}

	@Override
	public final void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		op = toRegionOp(reader.readIntNarrow());
	}
}
