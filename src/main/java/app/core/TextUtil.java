package app.core;

import java.util.Collection;

public final class TextUtil {

	/**
	 * Null until the first appendLineSeparator call; after that it holds the platform separator,
	 * or "\n" when the property is missing or cannot be read.
	 */
	public static String lineSeparatorCache;

	/**
	 Appends the platform line separator; the separator is cached after the first call.
	 */
	public static void appendLineSeparator(final StringBuilder sb) {
		String separator = lineSeparatorCache;
		if (separator == null) {
			try {
				separator = System.getProperty("line.separator");
				// A missing property is cached as "\n", so later calls skip the lookup.
				lineSeparatorCache = separator == null ? "\n" : separator;
			}
			catch (final Throwable t) {
				// Any failure reading the property, such as a SecurityException, also falls back
				// to "\n".
				lineSeparatorCache = "\n";
				separator = "\n";
			}
		}
		sb.append(separator);
	}

	/**
	 Keeps the leading run of letters and digits, then appends the remaining letters and digits in upper case.
	 */
	public static String toUpperCamel(final String value) {
		final int length = value.length();
		int i = 0;
		while (i < length) {
			final char chartAt = value.charAt(i);
			// Space and control characters end the leading run, as does any character that is not
			// a letter or digit.
			if (chartAt > ' ' && Character.isLetterOrDigit(chartAt)) {
				i++;
				continue;
			}
			break;
		}
		// Returned unchanged when every character is a letter or digit, including the empty
		// string.
		if (i == length)
			return value;

		final StringBuilder id = new StringBuilder();
		if (i > 0)
			id.append(value.substring(0, i));

		for (; i < length; i++) {
			final char c = value.charAt(i);
			if (c <= ' ' || !Character.isLetterOrDigit(c))
				continue;

			id.append(Character.toUpperCase(c));
		}

		return id.toString();
	}

	public static boolean isBlank(final String value){
		for (int i = 0, count = value.length(); i < count; i++) {
			// Any character above space counts as content, so control characters are treated as
			// blank and an empty value is blank.
			if (value.charAt(i) > ' ')
				return false;
		}
		return true;
	}

	public static boolean isBlankRange(final char[] chars, int offset, final int count){
		// A count of zero returns true without reading the array.
		for(int end = offset + count; offset < end; offset++) {
			if (chars[offset] > ' ')
				return false;
		}
		return true;
	}

	/**
	 Trims white spaces at the beginning and at the end and collapses runs of spaces into a single space inside the text.

	 @return Normalized value, or null if the text needed neither trimming nor collapsing.
	 */
	public static String trimAndCollapseSpaces(final char[] chars, final int offset, final int count){
		int start = offset;
		final int lastIndex = offset + count - 1;
		int end = lastIndex;
		// Only the space character is trimmed or collapsed; tabs and other whitespace are kept.
		while(start <= end && chars[start] == ' ')
			start++;

		// Empty or all-space input yields "", not null.
		if(start > end)
			return "";

		while(end > start && chars[end] == ' ')
			end--;

		// Look for the first pair of adjacent spaces inside the trimmed text
		int index = start + 1;
		while(index < end){
			if(chars[index] != ' '){
				index++;
				continue;
			}
			// index < end here, so index + 1 is still inside the trimmed text.
			if(chars[index + 1] == ' ')
				break;

			// The next character is not a space, so no pair can start there; skip both.
			index += 2;
		}

		if(index >= end){
			// Null tells the caller that the input can be used as it is.
			if(start == offset && end == lastIndex)
				return null;

			return new String(chars, start, end - start + 1);
		}

		final StringBuilder sb = new StringBuilder(end - start);
		sb.append(chars, start, index - start);
		while(index <= end){
			final char c1 = chars[index++];
			if(c1 != ' '){
				sb.append(c1);
				continue;
			}

			sb.append(' ');

			// This loop always stops, because the trimmed text ends on a non-space character at
			// end. Example: "a   b" becomes "a b".
			do{
				final char c2 = chars[index++];
				if(c2 != ' '){
					sb.append(c2);
					break;
				}
			}
			while(true);
		}
		return sb.toString();
	}

	/**
	 * Returns value indicating whether value1 matches value2 when word separators (space, underline, dash) and differences in character case are ignored.
	 * Characters of value1 left over after the end of value2 still count as a match.
	 */
	public static boolean equalsIgnoreSeparators(final String value1, final String value2) {
		boolean result;

		final int length1 = value1.length();
		final int length2 = value2.length();

		int i1 = 0;
		int i2 = 0;

		while (i1 < length1 || i2 < length2) {
			int c1;
			// 65536 is above every char value and marks the end of a string.
			if (i1 >= length1)
				c1 = 65536;
			else
				c1 = value1.charAt(i1++);

			int c2;
			if (i2 >= length2)
				c2 = 65536;
			else
				c2 = value2.charAt(i2++);

			if (c1 != c2) {
				// Separators are skipped only when the characters differ; equal separators are
				// consumed together.
				while (c1 <= ' ' || c1 == '_' || c1 == '-') {
					if (i1 >= length1) {
						c1 = 65536;
						break;
					}
					c1 = value1.charAt(i1++);
				}
				while (c2 <= ' ' || c2 == '_' || c2 == '-') {
					if (i2 >= length2) {
						c2 = 65536;
						break;
					}
					c2 = value2.charAt(i2++);
				}

				if (c1 != c2) {
					// value2 is exhausted, so the rest of value1 is ignored: ("ab-c", "AB") is
					// true.
					if (c2 == 65536) {
						result = true;
						return result;
					}

					// value1 is exhausted while value2 still has characters, so value1 cannot
					// match.
					if (c1 == 65536) {
						result = false;
						return result;
					}

					if (Character.toLowerCase((char) c1) != Character.toLowerCase((char) c2)) {
						result = false;
						return result;
					}
				}
			}
		}

		result = true;
		return result;
	}

	/**
	 * Returns value indicating whether two strings are equal when word separators (space, underline, dash) and differences in character case are ignored.
	 * ASCII letters are lowered directly, other characters through Character.toLowerCase.
	 */
	public static boolean equalsIgnoreSeparatorsAscii(final String value1, final String value2){
		int char1;
		int char2;
		boolean result;
		final int length1 = value1.length();
		final int length2 = value2.length();

		int i1 = 0;
		int i2 = 0;

		while (i1 < length1 || i2 < length2) {
			if (i1 >= length1)
				char1 = 65536;
			else
				char1 = value1.charAt(i1++);

			if (i2 >= length2)
				char2 = 65536;
			else
				char2 = value2.charAt(i2++);

			if (char1 != char2) {
				while (char1 <= ' ' || char1 == '_' || char1 == '-') {
					if (i1 >= length1) {
						char1 = 65536;
						break;
					}
					char1 = value1.charAt(i1++);
				}
				while (char2 <= ' ' || char2 == '_' || char2 == '-') {
					if (i2 >= length2) {
						char2 = 65536;
						break;
					}
					char2 = value2.charAt(i2++);
				}

				if (char1 != char2) {
					// Unlike equalsIgnoreSeparators, leftover characters on either side mean no
					// match.
					if (char1 == 65536 || char2 == 65536) {
						result = false;
						return result;
					}

					// ASCII capitals are lowered by adding 32; DEL and above go through
					// Character.toLowerCase.
					if (char1 < '\u007f') {
						if (char1 <= 'Z' && char1 >= 'A')
							char1 += 32;
					}
					else
						char1 = Character.toLowerCase((char) char1);

					if (char2 < '\u007f') {
						if (char2 <= 'Z' && char2 >= 'A')
							char2 += 32;
					}
					else
						char2 = Character.toLowerCase((char) char2);

					if (char1 != char2) {
						result = false;
						return result;
					}
				}
			}
		}

		result = true;
		return result;
	}
	/**
	 * Joins the strings into a single string with specified separator.
	 */
	public static String join(final Collection<?> items, final String separator, final String lastSeparator){
		// A null lastSeparator falls back to the ordinary separator. Example: [a, b, c] with ", "
		// and " and " gives "a, b and c".
		final String lastSep = lastSeparator == null ? separator : lastSeparator;
		final int count = items.size();
		// Pre-sizes the builder for about 8 characters per item plus 16.
		final StringBuilder sb = new StringBuilder((count << 3) + 16);
		int i = 0;
		for(final Object item : items){
			if(i != 0) {
				if(i == count - 1)
					sb.append(lastSep);
				else
					sb.append(separator);
			}
			i++;
			// Null items are appended as "null" by StringBuilder.append(Object).
			sb.append(item);
		}
		return sb.toString();
	}
}
