/*
 * Holds the four padding values read from a property bag and copies them onto the four sides of a
 * border set. hasPadding reports whether any side is set. isPaddingChanged also accepts a side
 * that is merely valid.
 */
package app.render;

public final class BoxPadding {
	public MeasuredValue topPadding;
	public MeasuredValue rightPadding;
	public MeasuredValue bottomPadding;
	public MeasuredValue leftPadding;

	public BoxPadding(PropertyBag mb) {
		// The indices 3, 2, 0 and 1 match the sides setPadding writes to: bottom is the first
		// border, left the second, right the third, and top the fourth.
		this.topPadding = new MeasuredValue(mb, 3, "padding-top");
		this.rightPadding = new MeasuredValue(mb, 2, "padding-right");
		this.bottomPadding = new MeasuredValue(mb, 0, "padding-bottom");
		this.leftPadding = new MeasuredValue(mb, 1, "padding-left");
	}

	public final void setPadding(BorderSet2 ba) {
		this.topPadding.copyTo(ba.getFourthBorder());
		this.rightPadding.copyTo(ba.getThirdBorder());
		this.bottomPadding.copyTo(ba.getFirstBorder());
		this.leftPadding.copyTo(ba.getSecondBorder());
	}

	public final boolean isPaddingChanged() {
		return this.hasPadding() || this.topPadding.isValid() || this.rightPadding.isValid()
				|| this.bottomPadding.isValid() || this.leftPadding.isValid();
	}

	public final boolean hasPadding() {
		return this.topPadding.isSet() || this.rightPadding.isSet() || this.bottomPadding.isSet() || this.leftPadding.isSet();
	}
}
