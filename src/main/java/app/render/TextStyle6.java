/*
 * A text style option with format code 43, holding a font name, glyph limits and a set of display
 * flags. The constructor sets Arial, every flag to true except outlined, a glyph limit of 4095 and
 * spacing of 1, and creates empty paragraph and character style holders.
 */
package app.render;

public class TextStyle6 extends BaseOption implements Cloneable {
	public String fontName;
	public boolean visible6;
	public boolean enabled6;
	public boolean antialias;
	public int maxGlyphs;
	public int glyphSpacing;
	public boolean bold;
	public boolean italic;
	public boolean underlined;
	public boolean kerning;
	public boolean hinted;
	public boolean wrapped;
	public boolean outlined;
	public boolean autoSize;
	public boolean selectable;

	public ActionLabels paragraphStyle;
	public PropertyMap2 charStyle;

	public TextStyle6() {
		this.visible6 = true;
		this.enabled6 = true;
		this.antialias = true;
		this.maxGlyphs = 4095;
		this.glyphSpacing = 1;
		this.bold = true;
		this.italic = true;
		this.underlined = true;
		this.kerning = true;
		this.hinted = true;
		this.wrapped = true;
		this.outlined = false;
		this.autoSize = true;
		this.selectable = true;
		this.paragraphStyle = new ActionLabels();
		this.charStyle = new PropertyMap2();
		this.fontName = "Arial";
	}

	@Override
	public int getFormatCode() {
		return 43;
	}

}
