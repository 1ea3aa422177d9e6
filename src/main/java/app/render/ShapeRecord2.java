/*
 * Reads RTF legacy drawing-object control words into a DrawingElement. onBegin looks each word up
 * in CONTROL_WORDS and stores a position, size, line style, colour value or width, or marks the
 * shape as a line, rectangle or ellipse; words not in the table are tried as horizontal and then
 * as vertical positioning keywords. onFinish applies the collected geometry only to a top-level
 * sink whose shape kind was seen, turning negative sizes into a shifted origin plus a flip value.
 * When the closing token is type 101 and no shape kind was seen, the element is removed and a
 * warning is raised.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.DrColor;
import app.core.MathUtil;

public final class ShapeRecord2 extends FieldHandler {

	/**
	 * A word's position in this table is its case number in onBegin, so reordering the entries
	 * changes what each word does.
	 */
	public static final AttributeSet2 CONTROL_WORDS = new AttributeSet2("\\dpx", "\\dpy", "\\dpxsize", "\\dpysize",
			"\\dodhgt", "\\dplinesolid", "\\dplinedado", "\\dplinedadodo", "\\dplinedash", "\\dplinedot", "\\dplinecor",
			"\\dplinecog", "\\dplinecob", "\\dplinew", "\\dpline", "\\dprect", "\\dpellipse");
	public double top;
	public double left;
	public double width;
	public double height;
	public boolean hasLegacy = false;
	public int lineColor;
	public int fillColor;
	public int lineWidth;
	public DrawingElement sink;

	public ShapeRecord2(final RtfReader context, final DrawingElement sink) {
		super(context);
		this.sink = sink;
	}

	@Override
	public final void onBegin(final TokenReader tag) {
		// A word that is not in the table yields an index no case matches, so it falls through to
		// the positioning lookups.
		int i = ShapeRecord2.CONTROL_WORDS.indexOf(tag.getString());
		switch (i) {
		case 0: {
			this.setLeft(tag);
			break;
		}
		case 1: {
			this.setTop(tag);
			break;
		}
		case 2: {
			this.setPropWidth(tag);
			break;
		}
		case 3: {
			this.setPropHeight(tag);
			break;
		}
		case 4: {
			this.sink.setRotationTag(tag.parseInt());
			break;
		}
		// Each of the five line-style words writes its own code into property 462, and a later
		// word overwrites an earlier one.
		case 5: {
			this.sink.properties.setOwn(462, 0);
			break;
		}
		case 6: {
			this.sink.properties.setOwn(462, 3);
			break;
		}
		case 7: {
			this.sink.properties.setOwn(462, 4);
			break;
		}
		case 8: {
			this.sink.properties.setOwn(462, 1);
			break;
		}
		case 9: {
			this.sink.properties.setOwn(462, 5);
			break;
		}
		case 10: {
			// The values read for \dplinecor, \dplinecog and \dplinecob end up in fillColor,
			// lineColor and lineWidth, which onFinish passes in that order to DrColor.rgb.
			this.fillColor = tag.parseInt();
			break;
		}
		case 11: {
			this.lineColor = tag.parseInt();
			break;
		}
		case 12: {
			this.setLineWidth(tag);
			break;
		}
		case 13: {
			// twips to EMUs
			double value = tag.parseInt();
			// For example, a value of 20 becomes 12700.
			this.sink.properties.setOwn(459, MathUtil.toInt(value * 635.0));
			break;
		}
		case 14: {
			this.setLine();
			break;
		}
		case 15: {
			this.setRect();
			break;
		}
		case 16: {
			this.setEllipse();
			break;
		}
		default: {
			if (!this.setHorzPositioning(tag)) {
				this.setVertPositioning(tag);
			}
			break;
		}
		}
	}

	@Override
	public final void onFinish() {
		// Geometry is applied only when the sink is top-level and a line, rectangle or ellipse
		// word set hasLegacy.
		if (this.sink.isTopLevel() && this.hasLegacy) {
			// A negative height moves the origin up and stores the magnitude: top 100 with height
			// -30 gives y 70, height 30 and flip value 2.
			if (this.height < 0.0) {
				this.sink.setY(this.top + this.height);
				this.sink.setRawHeight(-this.height);
				this.sink.properties.setOwn(4096, 2);
			} else {
				this.sink.setY(this.top);
				this.sink.setRawHeight(this.height);
			}

			if (this.width < 0.0) {
				this.sink.setX(this.left + this.width);
				this.sink.setRawWidth(-this.width);
				this.sink.properties.setOwn(4096, 1);
			} else {
				this.sink.setX(this.left);
				this.sink.setRawWidth(this.width);
			}

			// When both sizes are negative, value 3 replaces the 2 and the 1 written above.
			if (this.width < 0.0 && this.height < 0.0) {
				this.sink.properties.setOwn(4096, 3);
			}

			this.sink.properties.setOwn(448, DrColor.rgb(this.fillColor, this.lineColor, this.lineWidth));
		}

		// Token type 101 pops the current bookmark element instead of using the default finish.
		// Non-legacy shapes are then removed and reported as unsupported.
		if (this.currentToken().value != 101) {
			super.onFinish();
		} else {

			ContentBuilder writer = this.context.bookmarkWriter;
			writer.currentElement();
			writer.popElement();
			if (!this.hasLegacy) {
				this.sink.removeFromParent();
				this.context.warn(1, "Legacy drawing object is not supported.");
			}
		}
	}

	/**
	 * These four setters divide by 20 to turn twips into points, so 1440 becomes 72.
	 */
	private void setLeft(final TokenReader tag) {
		this.left = tag.parseInt() / 20d;
	}

	private void setTop(final TokenReader tag) {
		this.top = tag.parseInt() / 20d;
	}

	private void setPropWidth(final TokenReader tag) {
		this.width = tag.parseInt() / 20d;
	}

	private void setPropHeight(final TokenReader tag) {
		this.height = tag.parseInt() / 20d;
	}

	@Override
	public final void onUpdate(final TokenReader tag) {
	}

	private boolean setHorzPositioning(final TokenReader tag) {
		int align = ShapeKeywordTables.lookupHorizontalPosition(tag.getString());
		// Integer.MIN_VALUE is the lookup's no-match result, and in that case the vertical lookup
		// is tried next.
		if (align != Integer.MIN_VALUE) {
			this.sink.setRenderMode(align);
			return true;
		}
		return false;
	}

	private void setVertPositioning(final TokenReader tag) {
		int align = ShapeKeywordTables.lookupVerticalPosition(tag.getString());
		if (align != Integer.MIN_VALUE) {
			this.sink.setStretchMode(align);
		}
	}

	private void setLineWidth(final TokenReader tag) {
		this.lineWidth = tag.parseInt();
	}

	/**
	 * Each shape-kind setter writes its code to property 4155 and sets hasLegacy, which onFinish
	 * needs before it applies any geometry.
	 */
	private void setLine() {
		this.sink.properties.setOwn(4155, 20);
		this.hasLegacy = true;
	}

	private void setRect() {
		this.sink.properties.setOwn(4155, 1);
		this.hasLegacy = true;
	}

	private void setEllipse() {
		this.sink.properties.setOwn(4155, 3);
		this.hasLegacy = true;
	}
}
