package app.core;

/**
 * What one recognizer made of the detector's input: the encoding, the language where the
 * recognizer tells one, and how sure it is (0 to 100). Matches order by confidence.
 */
public class CharsetMatch implements Comparable<CharsetMatch> {
	public String encodingName;
	public String language;
	public int confidence;
	public Provider recognizer;
	public byte[] data;
	public int dataLength;

	public CharsetMatch(EncodingDetector detector, Provider recognizer, int confidence) {
		this.recognizer = recognizer;
		this.confidence = confidence;
		this.data = detector.data;
		this.dataLength = detector.dataLength;
		this.encodingName = recognizer.getKey();
		this.language = recognizer.getLabel();
	}

	/**
	 * Runs the ICU charset detector over the detector's input with only the named charset enabled;
	 * null when that charset does not fit the input. The name and language are ICU's, which for
	 * ISO-8859-1 may name windows-1252 instead. The ICU package (com.ibm.icu:icu4j) does the work.
	 */
	public static CharsetMatch recognize(EncodingDetector detector, Provider recognizer, String charset) {
		com.ibm.icu.text.CharsetDetector icu = new com.ibm.icu.text.CharsetDetector();
		for (String name : com.ibm.icu.text.CharsetDetector.getAllDetectableCharsets()) {
			icu.setDetectableCharset(name, name.equals(charset));
		}
		icu.setText(java.util.Arrays.copyOf(detector.data, detector.dataLength));
		com.ibm.icu.text.CharsetMatch found = icu.detect();
		if (found == null || found.getConfidence() <= 0) {
			return null;
		}
		CharsetMatch match = new CharsetMatch(detector, recognizer, found.getConfidence());
		match.encodingName = found.getName();
		match.language = found.getLanguage();
		return match;
	}

	@Override
	public int compareTo(CharsetMatch other) {
		return Integer.compare(this.confidence, other.confidence);
	}
}
