/*
 * Scores data as UTF-16LE from at most its first 30 bytes, returning a match only for a positive
 * confidence.
 */
package app.core;

public final class Utf16LeCharsetMatcher extends ScoreAdjuster
{
    @Override
    public final CharsetMatch createView(final EncodingDetector encodingDetector) {
        final byte[] array = encodingDetector.data;
        final int min = Math.min(array.length, 30);
        int confidence = 0;
        int score = 10;
        // Bytes are paired little-endian, so an odd trailing byte is skipped. adjustScore updates
        // the score per code unit, and 0 or 100 ends the scan.
        for (int i = 0; i < min - 1; i += 2) {
            final int codeUnit = ((array[i + 1] & 0xFF & 0xFF) << 8 | (array[i] & 0xFF & 0xFF));
            // byte order mark at the start
            if (i == 0 && codeUnit == 65279) {
                score = 100;
                break;
            }
            score = adjustScore(codeUnit, score);
            if (score == 0 || score == 100) {
                break;
            }
        }
        // Inputs under 4 bytes count only if the mark was found, so a 2-byte input without it
        // returns null.
        if (min >= 4 || score >= 100) {
            confidence = score;
        }
        if (confidence > 0) {
            return new CharsetMatch(encodingDetector, this, confidence);
        }
        return null;
    }
    
    @Override
    public final String getKey() {
        return "UTF-16LE";
    }
}
