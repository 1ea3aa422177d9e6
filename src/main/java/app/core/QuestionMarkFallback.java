package app.core;

/**
 * Output length always equals input length; chars above 0xFF keep only their low byte, so U+0141
 * becomes 0x41.
 */
public final class QuestionMarkFallback implements Encoder {
    // Each char is truncated to a byte; the bytes 0x80, 0x8E and 0x9E become '?'.
    @Override
    public byte[] encode(final EncodingHolder owner, char[] inputChars) {
        byte[] bytes = new byte[inputChars.length];
        for (int i = 0; i < inputChars.length; i++) {
            char c = inputChars[i];
            byte b = (byte) c;
            switch (b) {
                case (byte) -128:

                case (byte) -114:

                case (byte) -98:
                    b = '?';
                    break;
            }
            bytes[i] = b;
        }
        return bytes;
    }
}
