/*
 * Offers GB18030 to the detector under label zh; createView passes CharsetMatch.recognize this
 * provider and getKey's name.
 */
package app.core;

/**
 * Recognizes GB18030 text.
 */
public final class CharsetRecognizer10 extends Provider {
	@Override
	public String getKey() {
		return "GB18030";
	}

	@Override
	public String getLabel() {
		return "zh";
	}

	@Override
	public CharsetMatch createView(EncodingDetector detector) {
		return CharsetMatch.recognize(detector, this, "GB18030");
	}
}
