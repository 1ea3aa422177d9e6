/*
 * Offers ISO-8859-6 to the detector under label ar; createView passes CharsetMatch.recognize this
 * provider and getKey's name.
 */
package app.core;

/**
 * Recognizes ISO-8859-6 text.
 */
public final class CharsetRecognizer17 extends Provider {
	@Override
	public String getKey() {
		return "ISO-8859-6";
	}

	@Override
	public String getLabel() {
		return "ar";
	}

	@Override
	public CharsetMatch createView(EncodingDetector detector) {
		return CharsetMatch.recognize(detector, this, "ISO-8859-6");
	}
}
