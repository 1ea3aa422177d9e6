/*
 * Offers ISO-8859-1 to the detector; createView passes CharsetMatch.recognize this provider and
 * the same name getKey returns.
 */
package app.core;

/**
 * Recognizes ISO-8859-1 text.
 */
public final class CharsetRecognizer14 extends Provider {
	@Override
	public String getKey() {
		return "ISO-8859-1";
	}

	@Override
	public CharsetMatch createView(EncodingDetector detector) {
		return CharsetMatch.recognize(detector, this, "ISO-8859-1");
	}
}
