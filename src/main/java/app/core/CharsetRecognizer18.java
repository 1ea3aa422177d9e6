/*
 * Offers ISO-8859-7 to the detector under label el; createView passes CharsetMatch.recognize this
 * provider and getKey's name.
 */
package app.core;

/**
 * Recognizes ISO-8859-7 text.
 */
public final class CharsetRecognizer18 extends Provider {
	@Override
	public String getKey() {
		return "ISO-8859-7";
	}

	@Override
	public String getLabel() {
		return "el";
	}

	@Override
	public CharsetMatch createView(EncodingDetector detector) {
		return CharsetMatch.recognize(detector, this, "ISO-8859-7");
	}
}
