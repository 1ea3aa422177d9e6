/*
 * Offers ISO-8859-9 to the detector under label tr; createView passes CharsetMatch.recognize this
 * provider and getKey's name.
 */
package app.core;

/**
 * Recognizes ISO-8859-9 text.
 */
public final class CharsetRecognizer24 extends Provider {
	@Override
	public String getKey() {
		return "ISO-8859-9";
	}

	@Override
	public String getLabel() {
		return "tr";
	}

	@Override
	public CharsetMatch createView(EncodingDetector detector) {
		return CharsetMatch.recognize(detector, this, "ISO-8859-9");
	}
}
