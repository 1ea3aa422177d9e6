/*
 * Offers Big5 to the detector under label zh; createView passes CharsetMatch.recognize this
 * provider and getKey's name.
 */
package app.core;

/**
 * Recognizes Big5 text.
 */
public final class CharsetRecognizer13 extends Provider {
	@Override
	public String getKey() {
		return "Big5";
	}

	@Override
	public String getLabel() {
		return "zh";
	}

	@Override
	public CharsetMatch createView(EncodingDetector detector) {
		return CharsetMatch.recognize(detector, this, "Big5");
	}
}
