/*
 * Reads UTF-32 little-endian code points: four bytes from offset, least significant first,
 * registered under the key "UTF-32LE".
 */
package app.core;

public final class Utf32LeCodec extends Utf32Detector {
	
	@Override
	public String getKey() {
		return "UTF-32LE";
	}

	@Override
	public int readCodePoint(byte[] buffer, int offset) {
		int code = 0 |
			((buffer[offset + 3] & 0xff) & 0xff) << 24 |
			((buffer[offset + 2] & 0xff) & 0xff) << 16 |
			((buffer[offset + 1] & 0xff) & 0xff) << 8 |
			((buffer[offset + 0] & 0xff) & 0xff);
		return code;
	}

}
