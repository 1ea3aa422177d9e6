/*
 * Offers ISO-2022-CN to the detector under label zh; createView passes CharsetMatch.recognize this
 * provider and getKey's name.
 */
package app.core;

/**
 * Recognizes ISO-2022-CN text.
 */
public final class CharsetRecognizer8 extends Provider {
	@Override
	public String getKey() {
		return "ISO-2022-CN";
	}

	@Override
	public String getLabel() {
		return "zh";
	}

	@Override
	public CharsetMatch createView(EncodingDetector detector) {
		return CharsetMatch.recognize(detector, this, "ISO-2022-CN");
	}
}
