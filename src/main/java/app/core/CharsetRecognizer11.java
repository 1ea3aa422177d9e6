/*
 * Offers EUC-JP to the detector under label ja; createView passes CharsetMatch.recognize this
 * provider and getKey's name.
 */
package app.core;

/**
 * Recognizes EUC-JP text.
 */
public final class CharsetRecognizer11 extends Provider {
	@Override
	public String getKey() {
		return "EUC-JP";
	}

	@Override
	public String getLabel() {
		return "ja";
	}

	@Override
	public CharsetMatch createView(EncodingDetector detector) {
		return CharsetMatch.recognize(detector, this, "EUC-JP");
	}
}
