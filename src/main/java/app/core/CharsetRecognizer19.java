/*
 * Offers ISO-8859-8-I to the detector under label he; createView passes CharsetMatch.recognize
 * this provider and getKey's name.
 */
package app.core;

/**
 * Recognizes ISO-8859-8-I text.
 */
public final class CharsetRecognizer19 extends Provider {
	@Override
	public String getKey() {
		return "ISO-8859-8-I";
	}

	@Override
	public String getLabel() {
		return "he";
	}

	@Override
	public CharsetMatch createView(EncodingDetector detector) {
		return CharsetMatch.recognize(detector, this, "ISO-8859-8-I");
	}
}
