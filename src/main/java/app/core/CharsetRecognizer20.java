/*
 * Offers ISO-8859-8 to the detector under label he; createView passes CharsetMatch.recognize this
 * provider and getKey's name.
 */
package app.core;

/**
 * Recognizes ISO-8859-8 text.
 */
public final class CharsetRecognizer20 extends Provider {
	@Override
	public String getKey() {
		return "ISO-8859-8";
	}

	@Override
	public String getLabel() {
		return "he";
	}

	@Override
	public CharsetMatch createView(EncodingDetector detector) {
		return CharsetMatch.recognize(detector, this, "ISO-8859-8");
	}
}
