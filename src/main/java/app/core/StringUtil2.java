/*
 * Static string helpers: the platform line separator, Latin-1 and UTF-8 byte decoding, and
 * ASCII-only lowercasing. utf8Decode sizes its output with getUtf8Length, so the two must step
 * through lead bytes the same way.
 */
package app.core;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * String utils
 */
public final class StringUtil2 {
	/**
	 * Resolved once, with three fallbacks in order: the line.separator property read under a
	 * privileged action, then String.format("%n"), then "\n".
	 */
	public static String LINE_SEPARATOR;

	static {
		try {
			LINE_SEPARATOR = AccessController.doPrivileged(new PrivilegedAction<String>() {

				@Override
				public final String run() {
					return System.getProperty("line.separator");
				}
			});
		} catch (Exception e) {
			try {
				LINE_SEPARATOR = String.format("%n");
			} catch (Exception e1) {
				LINE_SEPARATOR = "\n";
			}
		}
	}

	public static String latin1ToString(final byte[] input) {
		final int count = input.length;
		char[] result = new char[count];      
		for ( int index = 0; index != count; ++index )
		{
			// Masking with 0xFF maps each byte straight to code point 0–255. For example, byte -23
			// becomes 233.
			result[index] = (char)(input[index] & 0xFF);
		}
		return new String( result );
	}
	
	public static String asciiLower(String origin) {
		boolean found = false;
		final char[] array = origin.toCharArray();
		for (int i = 0; i != array.length; ++i) {
			int chi = array[i];
			// Only A–Z are shifted, by 32. If nothing changed, the same instance is returned.
			if (65 <= chi && 90 >= chi ) {
				array[i] = (char) (97 + (chi - 65));
				found = true;
			}
		}
		return found ? new String(array) : origin;
	}

	public static String utf8Decode(final byte[] src) {
		char[] dst = new char[getUtf8Length(src)];
		int sourceIndex = 0;
		int destIndex = 0;
		while (sourceIndex < src.length) {
			char ch;
			if ((src[sourceIndex] & 0xf0) == 0xf0) {
				// A four-byte sequence becomes a surrogate pair. U+1F600 minus 0x10000 is 0xF600,
				// which gives high 0xD83D (written here) and low 0xDE00 (written below).
				int decoded = ((src[sourceIndex] & 3) << 18) | ((src[sourceIndex + 1] & 0x3f) << 12)
						| ((src[sourceIndex + 2] & 0x3f) << 6) | (src[sourceIndex + 3] & 0x3f);
				dst[destIndex] = (char) (0xd800 | ((decoded - 0x10000) >> 10));
				ch = (char) (0xdc00 | ((decoded - 0x10000) & 0x3ff));
				sourceIndex += 4;
				destIndex += 1;
			} else if ((src[sourceIndex] & 0xe0) == 0xe0) {
				ch = (char) (((src[sourceIndex] & 0xf) << 12) | ((src[sourceIndex + 1] & 0x3f) << 6)
						| (src[sourceIndex + 2] & 0x3f));
				sourceIndex += 3;
			} else if ((src[sourceIndex] & 0xd0) == 0xd0) {
				ch = (char) (((src[sourceIndex] & 0x1f) << 6) | (src[sourceIndex + 1] & 0x3f));
				sourceIndex += 2;
			} else if ((src[sourceIndex] & 0xc0) == 0xc0) {
				ch = (char) (((src[sourceIndex] & 0x1f) << 6) | (src[sourceIndex + 1] & 0x3f));
				sourceIndex += 2;
			} else {
				ch = (char) (src[sourceIndex] & 0xff);
				sourceIndex += 1;
			}
			dst[(destIndex++)] = ch;
		}
		return new String(dst);
	}

	private static int getUtf8Length(final byte[] src) {
		int index = 0;
		int count = 0;
		while (index < src.length) {
			++count;
			// A four-byte lead counts two chars because it decodes to a surrogate pair. Every
			// other lead counts one.
			if ((src[index] & 0xf0) == 0xf0) {
				++count;
				index += 4;
			} else if ((src[index] & 0xe0) == 0xe0) {
				index += 3;
			} else if ((src[index] & 0xc0) == 0xc0) {
				index += 2;
			} else {
				++index;
			}
		}
		return count;
	}
}
