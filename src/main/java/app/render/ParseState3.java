/*
 * Mutable state for parsing path data. It holds the collected subpaths and segments, the current
 * command letter (starting at 'M'), three working points and a text buffer that is flushed into
 * tokens. parseLength scales integer text by the context's scale factor. reflectPoint mirrors a
 * control point.
 */
package app.render;

import app.core.FormatUtils;
import doc.util.Strings;
import java.util.ArrayList;

public final class ParseState3 {
	public FieldContext context;
	public ArrayList<PositionPoint> subpaths = new ArrayList<>();
	public ArrayList<PathCommand> segments = new ArrayList<>();
	public int lastIndex = -1;
	public PathCommand currentCell = new PathCommand(-1, 0);
	public StringBuilder buffer;
	public ArrayList<Object> tokens;
	public PropertyBag2 format;
	public PositionPoint pointA = new PositionPoint(0L);
	public PositionPoint pointB = new PositionPoint(0L);
	public PositionPoint pointC = new PositionPoint(0L);
	public char commandType = 'M';
	public int count = 0;

	public ParseState3(FieldContext context) {
		this.context = context;
		buffer = new StringBuilder();
		tokens = new ArrayList<>();
	}

	public final TaggedInt parseLength(String val) {
		int r = FormatUtils.tryParseInt(val);
		r = FieldUtils.scaleInt(r, context.scaleFactor);
		// After scaling, Integer.MIN_VALUE marks a failed parse, and the method falls back to a
		// length of 0.
		if (r != Integer.MIN_VALUE)
			return new TaggedInt(r, false);
		else
			return new TaggedInt(0, false);
	}

	// Mirrors p2 through p1.
	public static PositionPoint reflectPoint(PositionPoint p1, PositionPoint p2) {
		// For example, p1 (10, 10) and p2 (4, 6) give (16, 14).
		return new PositionPoint(Strings.pack(
			2 * p1.x.value - p2.x.value,
			2 * p1.y.value - p2.y.value
		));
	}

	/**
	 * Appends the buffered text as one token only if it is non-empty, then always clears the
	 * buffer.
	 */
	public final void flushBuffer() {
		if (buffer.toString().length() > 0)
			Strings.append(tokens, buffer.toString());
		buffer.setLength(0);
	}
}
