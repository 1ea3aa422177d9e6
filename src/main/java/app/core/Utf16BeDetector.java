package app.core;

/**
 * UTF-16 Big Endian encoding detection
 */
public final class Utf16BeDetector extends ScoreAdjuster {

	@Override
	public CharsetMatch createView(EncodingDetector ctx) {
		byte[] data = ctx.data;
		// Only the first 30 bytes are scored, read as big-endian pairs; an odd trailing byte is
		// never read.
		int inputSize = Math.min(data.length, 30);
		int currentScore = 10;
		for (int i = 0; i < inputSize - 1; i += 2) {
			int wc = (((data[i] & 0xff) & 0xff) << 8) | ((data[i + 1] & 0xff) & 0xff);
			// A leading FEFF gives the full score at once.
			if (i == 0 && wc == 0xFEFF) {
				currentScore = 100;
				break;
			}
			currentScore = adjustScore(wc, currentScore);
			// Stop once the score reaches either bound, because later pairs cannot change it.
			if (currentScore == 0 || currentScore == 100) {
				break;
			}
		}
		// too little input counts only when a byte order mark was found
		if (inputSize < 4 && currentScore < 100) {
			currentScore = 0;
		}
		if (currentScore > 0) {
			return new CharsetMatch(ctx, this, currentScore);
		}
		return null;
	}

	@Override
	public String getKey() {
		return "UTF-16BE";
	}
}
