/*
 * Offers windows-1256 to the detector under label ar; createView passes CharsetMatch.recognize
 * this provider and getKey's name.
 */
package app.core;

/**
 * Recognizes windows-1256 text.
 */
public final class CharsetRecognizer22 extends Provider {
	@Override
	public String getKey() {
		return "windows-1256";
	}

	@Override
	public String getLabel() {
		return "ar";
	}

	@Override
	public CharsetMatch createView(EncodingDetector detector) {
		return CharsetMatch.recognize(detector, this, "windows-1256");
	}
}
