/*
 * Offers IBM424_rtl to the detector under label he; createView passes CharsetMatch.recognize this
 * provider and getKey's name.
 */
package app.core;

/**
 * Recognizes IBM424_rtl text.
 */
public final class CharsetRecognizer25 extends Provider {
	@Override
	public String getKey() {
		return "IBM424_rtl";
	}

	@Override
	public String getLabel() {
		return "he";
	}

	@Override
	public CharsetMatch createView(EncodingDetector detector) {
		return CharsetMatch.recognize(detector, this, "IBM424_rtl");
	}
}
