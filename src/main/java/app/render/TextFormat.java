package app.render;

public final class TextFormat implements Cloneable {

	public boolean bold;
	public boolean italic;
	public boolean underline;
	public boolean strikeout;
	public ShapeStyle2 fill;
	public ShapeState3 font;

	public TextFormat() {
	}

	/**
	 * The flags come over with clone. Fill and font are copied so the copy shares neither.
	 */
	public final TextFormat copy() {
		TextFormat result;
		try {
			result = (TextFormat)this.clone();
		}
		catch (CloneNotSupportedException e1) {
			throw new IllegalStateException(e1);
		}
		if (this.fill != null) {
			result.fill = this.fill.copy();
		}
		if (this.font != null) {
			result.font = this.font.copy();
		}
		return result;
	}

	/**
	 * Font and fill are created on first use and never returned as null.
	 */
	public final ShapeState3 getFont() {
		if (font == null) {
			font = new ShapeState3();
		}
		return font;
	}

    public final ShapeStyle2 getFill() {
		if (fill == null) {
			fill = new ShapeStyle2();
		}
		return fill;
	}

}
