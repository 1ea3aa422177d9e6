/*
 * Offers KOI8-R to the detector under label ru; createView passes CharsetMatch.recognize this
 * provider and getKey's name.
 */
package app.core;

/**
 * Recognizes KOI8-R text.
 */
public final class CharsetRecognizer23 extends Provider {
	@Override
	public String getKey() {
		return "KOI8-R";
	}

	@Override
	public String getLabel() {
		return "ru";
	}

	@Override
	public CharsetMatch createView(EncodingDetector detector) {
		return CharsetMatch.recognize(detector, this, "KOI8-R");
	}
}
