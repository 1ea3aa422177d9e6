package app.core;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * A 128-bit globally unique identifier (class ids, storage ids, signature ids). The 16 bytes are
 * kept in their binary order: a 32-bit, then two 16-bit numbers, each little-endian, then eight
 * single bytes. The text form "00020906-0000-0000-c000-000000000046" writes the three numbers
 * in hex and then the eight bytes.
 */
public final class ByteStream {
	/**
	 * The all-zero id, which stands for no id; the other names are the same id.
	 */
	public static final ByteStream EMPTY = new ByteStream(new byte[16]);
	public static final ByteStream DEFAULT = EMPTY;
	public static final ByteStream UNKNOWN = EMPTY;
	public static final ByteStream ROOT_TYPE = EMPTY;
	public static final ByteStream defaultText = EMPTY;

	public static SecureRandom random;

	public final byte[] bytes;

	/**
	 * The id of the first 16 bytes of b.
	 */
	public ByteStream(byte[] b) {
		if (b == null) {
			throw new NullPointerException("b");
		}
		if (b.length != 16) {
			throw new IllegalArgumentException("Byte array for GUID must be exactly 16 bytes long.");
		}
		this.bytes = b.clone();
	}

	/**
	 * Parses the text form, with or without dashes, braces or parentheses.
	 */
	public ByteStream(String g) {
		if (g == null) {
			throw new NullPointerException("g");
		}
		String s = g.trim();
		if (s.length() >= 2 && (s.charAt(0) == '{' && s.charAt(s.length() - 1) == '}'
				|| s.charAt(0) == '(' && s.charAt(s.length() - 1) == ')')) {
			s = s.substring(1, s.length() - 1);
		}
		if (s.length() == 36) {
			if (s.charAt(8) != '-' || s.charAt(13) != '-' || s.charAt(18) != '-' || s.charAt(23) != '-') {
				throw formatError();
			}
			s = s.substring(0, 8) + s.substring(9, 13) + s.substring(14, 18) + s.substring(19, 23) + s.substring(24);
		}
		if (s.length() != 32) {
			throw formatError();
		}
		byte[] b = new byte[16];
		for (int i = 0; i < 16; i++) {
			int hi = Character.digit(s.charAt(i * 2), 16);
			int lo = Character.digit(s.charAt(i * 2 + 1), 16);
			if (hi < 0 || lo < 0) {
				throw formatError();
			}
			b[i] = (byte) (hi << 4 | lo);
		}
		// The text writes the three numbers high byte first; stored they are little-endian.
		this.bytes = new byte[] { b[3], b[2], b[1], b[0], b[5], b[4], b[7], b[6],
				b[8], b[9], b[10], b[11], b[12], b[13], b[14], b[15] };
	}

	private static IllegalArgumentException formatError() {
		return new IllegalArgumentException("Guid should contain 32 digits with 4 dashes (xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx).");
	}

	/**
	 * A new random id (version 4).
	 */
	public static ByteStream newInstance() {
		if (random == null) {
			random = new SecureRandom();
		}
		byte[] b = new byte[16];
		random.nextBytes(b);
		b[7] = (byte) (b[7] & 0x0F | 0x40);
		b[8] = (byte) (b[8] & 0x3F | 0x80);
		return new ByteStream(b);
	}

	public static ByteStream newId() {
		return newInstance();
	}

	public static ByteStream newBuilder() {
		return newInstance();
	}

	public static boolean equalsStream(ByteStream a, ByteStream b) {
		if (a == null || b == null) {
			return a == b;
		}
		return a.equals(b);
	}

	public static boolean matchBytes(ByteStream a, ByteStream b) {
		return equalsStream(a, b);
	}

	/**
	 * A copy of the 16 bytes.
	 */
	public byte[] toByteArray() {
		return this.bytes.clone();
	}

	public byte[] getBytes() {
		return this.toByteArray();
	}

	public byte[] toBytes() {
		return this.toByteArray();
	}

	public byte[] getPayloadLength() {
		return this.toByteArray();
	}

	/**
	 * The text form: "N" 32 digits, "D" (also null or empty) digits with dashes, "B" the same in
	 * braces, "P" in parentheses. Digits are lower case.
	 */
	public String format(String format) {
		char f = format == null || format.length() == 0 ? 'D' : format.charAt(0);
		if (format != null && format.length() > 1) {
			throw new IllegalArgumentException("Format String can be only \"D\", \"d\", \"N\", \"n\", \"P\", \"p\", \"B\" or \"b\".");
		}
		byte[] b = this.bytes;
		StringBuilder sb = new StringBuilder(38);
		boolean dashes = true;
		switch (f) {
		case 'N':
		case 'n':
			dashes = false;
			break;
		case 'D':
		case 'd':
			break;
		case 'B':
		case 'b':
			sb.append('{');
			break;
		case 'P':
		case 'p':
			sb.append('(');
			break;
		default:
			throw new IllegalArgumentException("Format String can be only \"D\", \"d\", \"N\", \"n\", \"P\", \"p\", \"B\" or \"b\".");
		}
		int[] order = { 3, 2, 1, 0, -1, 5, 4, -1, 7, 6, -1, 8, 9, -1, 10, 11, 12, 13, 14, 15 };
		for (int i : order) {
			if (i < 0) {
				if (dashes) {
					sb.append('-');
				}
				continue;
			}
			sb.append(Character.forDigit(b[i] >> 4 & 0xF, 16)).append(Character.forDigit(b[i] & 0xF, 16));
		}
		if (f == 'B' || f == 'b') {
			sb.append('}');
		} else if (f == 'P' || f == 'p') {
			sb.append(')');
		}
		return sb.toString();
	}

	/**
	 * The text form of format, as format gives it.
	 */
	public String append(String format) {
		return this.format(format);
	}

	@Override
	public String toString() {
		return this.format("D");
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ByteStream && Arrays.equals(this.bytes, ((ByteStream) other).bytes);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(this.bytes);
	}
}
