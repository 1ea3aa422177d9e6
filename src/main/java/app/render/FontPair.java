/*
 * Holds a document parser and a font style resolver together as one value.
 */
package app.render;

public final class FontPair {
	public DocParser primary;
	public FontStyleResolver secondary;
	public FontPair(DocParser f, FontStyleResolver r) {
		this.primary = f;
		this.secondary = r;
	}
}
