/*
 * Integer point with X and Y held as TaggedInt. It is built from a packed long whose low 32 bits
 * are X and high 32 bits are Y, from two ints passed through Strings.packPoint, or from two
 * existing values. toString prints both coordinates.
 */
package app.render;

import app.core.MessageFormatter;
import doc.util.Strings;

public final class PositionPoint {
	public TaggedInt x;

	public TaggedInt y;

	public PositionPoint() {
		this(0L);
	}

	public PositionPoint(long pt) {
		TaggedInt left = new TaggedInt((int) pt, false);
		TaggedInt top = new TaggedInt((int) (pt >> 32), false);
		x = left;
		y = top;
	}

	public PositionPoint(int xx,int yy){
		this(Strings.packPoint(xx, yy));
	}

	public PositionPoint(TaggedInt leftX, TaggedInt topY) {
		x = leftX;
		y = topY;
	}

	@Override
	public String toString() {
		return MessageFormatter.format("X:{0}, Y:{1}", 
				x.toString(), 
				y.toString()
				);
	}
}
