/*
 * Offers windows-1251 to the detector under label ru; createView passes CharsetMatch.recognize
 * this provider and getKey's name.
 */
package app.core;

/**
 * Recognizes windows-1251 text.
 */
public final class CharsetRecognizer21 extends Provider {
	@Override
	public String getKey() {
		return "windows-1251";
	}

	@Override
	public String getLabel() {
		return "ru";
	}

	@Override
	public CharsetMatch createView(EncodingDetector detector) {
		return CharsetMatch.recognize(detector, this, "windows-1251");
	}
}
