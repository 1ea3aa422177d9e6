/*
 * Mutable font settings tied to a ResourceProvider, starting at zero or false with the code page 0
 * decoder and a fixed font name. As an IntCursor, setPosition stores the object id that getLimit
 * returns, while getPosition always returns 6.
 */
package app.core;

public final class FontSettings implements IntCursor {

	public ResourceProvider owner;

	public int alignment;

	public int style;

	public boolean italic;

	public boolean bold;

	public int flags;

	public int size;

	public TextDecoder fontDescriptor; // CodePage by default.

	public String fontName;

	public boolean underline;

	public int color;

	public int objectId;

	public FontSettings(ResourceProvider owner) {
		this.owner = owner;
		this.size = 0;
		this.style = 0;
		this.flags = 0;
		this.color = 0;
		this.bold = false;
		this.italic = false;
		this.underline = false;
		this.fontDescriptor = TextDecoder.forCodePage(0);
		this.fontName = "Microsoft Sans Serif";
	}

	@Override
	public final int getPosition() {
		return 6;
	}

	@Override
	public final void setPosition(int index) {
		this.objectId = index;
	}

	@Override
	public final int getLimit() {
		return objectId;
	}
}
