/*
 * Scores byte data as UTF-32. Subclasses decode one 4-byte unit. Whole units are counted as valid
 * or invalid, and a BOM together with the counts sets a confidence, where 0 means no match.
 */
package app.core;

public abstract class Utf32Detector extends ScoreAdjuster {
	public abstract int readCodePoint(byte[] bytes, int offset);
	
	@Override
	public final CharsetMatch createView(EncodingDetector detector) {
		int padding;
		byte[] bytes = detector.data;
		int length = detector.dataLength;
		int dataLength = length / 4;
		int n = dataLength;
		// Bytes past the last whole unit are ignored. Example: 10 bytes give 2 units and 8 scanned
		// bytes, while fewer than 4 bytes return null.
		int i = n * 4;
		int scanLength = i;
		if (n == 0) {
			return null;
		}
		boolean hasBOM = false;
		int firstCodePoint = readCodePoint(bytes, 0);
		if (firstCodePoint == 65279) {
			hasBOM = true;
		}
		int invalidCount = 0;
		int validCount = 0;
		boolean hasInvalid = false;
		for (int index = 0; index < scanLength; index += 4) {
			int codePoint = readCodePoint(bytes, index);
			if (codePoint < 0 || codePoint >= 1114111 || (codePoint >= 55296 && codePoint <= 57343)) {
				invalidCount += 1;
				hasInvalid = true;
			} else {
				validCount += 1;
			}
		}
		if (hasBOM && !hasInvalid) {
			padding = 100;
		} else if (hasBOM && validCount > invalidCount * 10) {
			padding = 80;
		} else if (validCount > 3 && !hasInvalid) {
			padding = 100;
		} else if (validCount > 0 && !hasInvalid) {
			padding = 80;
		} else if (validCount > invalidCount * 10) {
			padding = 25;
		} else {
			padding = 0;
		}
		if (padding == 0) {
			return null;
		}
		return new CharsetMatch(detector, this, padding);
	}
}
