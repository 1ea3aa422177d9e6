/*
 * Offers ISO-2022-KR to the detector under label ko; createView passes CharsetMatch.recognize this
 * provider and getKey's name.
 */
package app.core;

/**
 * Recognizes ISO-2022-KR text.
 */
public final class CharsetRecognizer9 extends Provider {
	@Override
	public String getKey() {
		return "ISO-2022-KR";
	}

	@Override
	public String getLabel() {
		return "ko";
	}

	@Override
	public CharsetMatch createView(EncodingDetector detector) {
		return CharsetMatch.recognize(detector, this, "ISO-2022-KR");
	}
}
