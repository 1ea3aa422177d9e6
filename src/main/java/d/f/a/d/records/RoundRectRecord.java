/*
 * Rounded-rectangle record: play outlines and then fills the bounds, with corners rounded by the
 * ellipse whose size the payload gives.
 */
package d.f.a.d.records;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class RoundRectRecord extends Chunk {
	public RoundRectRecord() {
		super(44);
	}

	public Rect bounds;
	/** Width and height of the ellipse that rounds the corners. */
	public int cornerWidth, cornerHeight;

	@Override
	public final void play(RenderContext context) {
		Path path = new Path();
		// The radii are half the ellipse's size: a corner width of 20 and height of 10 give radii
		// 10 and 5.
		path.addRoundRect(new RectF(bounds), cornerWidth / 2f, cornerHeight / 2f, Path.Direction.CW);
		context.strokePath(path, false);
		context.fillPath(path, false);
	}

	@Override
	public final void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		bounds = reader.readRect();
		// Width comes before height.
		cornerWidth = reader.readInt();
		cornerHeight = reader.readInt();
	}
}
