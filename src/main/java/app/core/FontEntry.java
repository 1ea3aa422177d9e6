package app.core;

public final class FontEntry {
	public PathHolder font;
	public ContainerNode2 encoding;

	public FontEntry(PathHolder ttFont, ContainerNode2 enc) {
		// A null font stays null instead of failing on copy().
		font = ttFont != null ? ttFont.copy() : null;
		encoding = enc;
	}
}
