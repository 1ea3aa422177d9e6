/*
 * Pairs a font, stored as the result of its copy() or as null, with an encoding kept as given.
 */
package app.core;

public final class FontEntry {
	public ClipRegion font;
	public ContainerNode2 encoding;

	public FontEntry(ClipRegion ttFont, ContainerNode2 enc) {
		font = ttFont != null ? ttFont.copy() : null;
		encoding = enc;
	}
}
