/*
 * Supplies fallback font resolution and looks up regular or embedded fonts with a unicode state.
 */
package app.core;

public interface ResourceProvider
{
	FallbackFontResolver getResources();

	Font getFont(String fontName, int unicodeState);

	Font getEmbeddedFont(String imageFormat, int unicodeState);
}
