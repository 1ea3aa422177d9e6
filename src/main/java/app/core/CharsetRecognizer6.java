/*
 * Offers Shift_JIS to the detector under label ja; createView passes CharsetMatch.recognize this
 * provider and getKey's name.
 */
package app.core;

/**
 * Recognizes Shift_JIS text.
 */
public final class CharsetRecognizer6 extends Provider {
	@Override
	public String getKey() {
		return "Shift_JIS";
	}

	@Override
	public String getLabel() {
		return "ja";
	}

	@Override
	public CharsetMatch createView(EncodingDetector detector) {
		return CharsetMatch.recognize(detector, this, "Shift_JIS");
	}
}
