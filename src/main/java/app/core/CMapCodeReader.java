/*
 * Splits a byte stream into codes of one, two or three bytes for the encoding estimator. The bytes
 * of each code are packed big-endian into the cursor's value, and isMarker flags a trailing byte
 * below 161.
 */
package app.core;

public abstract class CMapCodeReader extends ScoreEstimator {
    // Lead bytes above 141 start a multi-byte code; 143 starts a three-byte code.
    @Override
    public final boolean advance(final ScoreEstimator.ByteCursor byteCursor, final EncodingDetector encodingDetector) {
        // isMarker is cleared for every code, so it only describes the code just read.
        byteCursor.isMarker = false;
        byteCursor.value = byteCursor.readByte(encodingDetector);
        // A negative read means input is exhausted, so the cursor is marked at its end and no code
        // is produced.
        if (byteCursor.value < 0) {
            byteCursor.atEnd = true;
            return false;
        }
        if (byteCursor.value > 141) {
            final int leadByte = byteCursor.value;
            final int byte1 = byteCursor.readByte(encodingDetector);
            // For 164 then 162 this gives 164<<8|162 = 42146.
            byteCursor.value = (byteCursor.value << 8 | byte1);
            // Leads 161-254 and 142 set isMarker when the second byte is below 161. Other leads
            // from 144 to 160, and 255, still take two bytes but never set it.
            if (leadByte >= 161 && leadByte <= 254) {
                if (byte1 < 161) {
                    byteCursor.isMarker = true;
                }
                return !byteCursor.atEnd;
            }
            if (leadByte == 142) {
                if (byte1 < 161) {
                    byteCursor.isMarker = true;
                }
                return !byteCursor.atEnd;
            }
            if (leadByte == 143) {
                final int byte2 = byteCursor.readByte(encodingDetector);
                // Bytes 143, 161, 65 give 9412929, and isMarker is set because the final byte 65
                // is below 161. The middle byte is not tested.
                byteCursor.value = (byteCursor.value << 8 | byte2);
                if (byte2 < 161) {
                    byteCursor.isMarker = true;
                }
            }
        }
        return !byteCursor.atEnd;
    }
}
