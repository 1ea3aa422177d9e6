/*
 * Offers EUC-KR to the detector under label ko; createView passes CharsetMatch.recognize this
 * provider and getKey's name.
 */
package app.core;

/**
 * Recognizes EUC-KR text.
 */
public final class CharsetRecognizer12 extends Provider {
	@Override
	public String getKey() {
		return "EUC-KR";
	}

	@Override
	public String getLabel() {
		return "ko";
	}

	@Override
	public CharsetMatch createView(EncodingDetector detector) {
		return CharsetMatch.recognize(detector, this, "EUC-KR");
	}
}
