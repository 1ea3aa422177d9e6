/*
 * Offers ISO-8859-5 to the detector under label ru; createView passes CharsetMatch.recognize this
 * provider and getKey's name.
 */
package app.core;

/**
 * Recognizes ISO-8859-5 text.
 */
public final class CharsetRecognizer16 extends Provider {
	@Override
	public String getKey() {
		return "ISO-8859-5";
	}

	@Override
	public String getLabel() {
		return "ru";
	}

	@Override
	public CharsetMatch createView(EncodingDetector detector) {
		return CharsetMatch.recognize(detector, this, "ISO-8859-5");
	}
}
