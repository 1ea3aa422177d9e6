/*
 * Offers UTF-8 to the detector; createView passes CharsetMatch.recognize this provider and the
 * same name getKey returns.
 */
package app.core;

/**
 * Recognizes UTF-8 text.
 */
public final class CharsetRecognizer1 extends Provider {
	@Override
	public String getKey() {
		return "UTF-8";
	}

	@Override
	public CharsetMatch createView(EncodingDetector detector) {
		return CharsetMatch.recognize(detector, this, "UTF-8");
	}
}
