package app.core;

/**
 * How ImageWriter writes one image: filterType is the compression filter (1 none, 2 run length,
 * 3 LZW, 4 and 5 Flate with and without the PNG predictor, 6 JPEG, 7 and 8 CCITT fax), quality the
 * JPEG quality, cmyk the colour space. Resolution limiting, when enabled, scales images down to
 * threshold pixels per inch, but only those above index (0 for all). inactive keeps transparency
 * as it is and flipped inverts the alpha mask. Warnings go to logger under logContext.
 */
public final class ImageConfig {
	public int filterType;
	public int quality;
	public boolean cmyk;
	public boolean enabled;
	public int threshold;
	public int index;
	public boolean inactive;
	public boolean flipped;
	public GlyphRequest logger;
	public int logContext;
}
