/*
 * Offers ISO-2022-JP to the detector under label ja; createView passes CharsetMatch.recognize this
 * provider and getKey's name.
 */
package app.core;

/**
 * Recognizes ISO-2022-JP text.
 */
public final class CharsetRecognizer7 extends Provider {
	@Override
	public String getKey() {
		return "ISO-2022-JP";
	}

	@Override
	public String getLabel() {
		return "ja";
	}

	@Override
	public CharsetMatch createView(EncodingDetector detector) {
		return CharsetMatch.recognize(detector, this, "ISO-2022-JP");
	}
}
