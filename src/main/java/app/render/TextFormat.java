/*
 * Holds bold, italic, underline and strikeout flags with an optional fill and font; copy clones
 * the flags and gives the copy its own fill and font, and the getters create each one on first
 * use.
 */
package app.render;

public final class TextFormat implements Cloneable {

	public boolean bold;
	public boolean italic;
	public boolean underline;
	public boolean strikeout;
	public Border fill;
	public StyleSetCopy font;

	public TextFormat() {
	}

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

	public final StyleSetCopy getFont() {
		if (font == null) {
			font = new StyleSetCopy();
		}
		return font;
	}

    public final Border getFill() {
		if (fill == null) {
			fill = new Border();
		}
		return fill;
	}

}
