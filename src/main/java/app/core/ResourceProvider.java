package app.core;

/**
 * Supplies the fallback font resolver and font files looked up by name or format.
 */
public interface ResourceProvider
{
	FallbackFontResolver getResources();

	FontFile getFont(String fontName, int unicodeState);

	FontFile getEmbeddedFont(String imageFormat, int unicodeState);
}
