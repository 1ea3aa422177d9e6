/*
 * Image converter that accepts only type 6 and passes 8 to its base constructor.
 */
package app.core;

public final class SixValueMatcher extends ImageConverter {
	@Override
	public final boolean isSupportedType(int imageType) {
		return imageType == 6;

	}
	public SixValueMatcher(int imageType,  GlyphRequest context) {
		super(imageType,context, 8);
	}
}
