/*
 * Validates NMTOKEN attribute values. Errors are reported through the base class, and the string
 * value is stored on the shared direction object. withLimit copies this validator with a new limit
 * and keeps the other settings.
 */
package app.core;

public final class NmtokenValidator extends AttributeValidator {
	public NmtokenValidator(Payload payload, Direction direction, int limit, boolean namespaceAware,
			boolean xml11) {
		super(payload, direction, limit, namespaceAware, xml11);
	}

	// Trims surrounding whitespace and checks the remaining characters; the trimmed
	// token is returned only when normalizing is requested and trimming changed it.
	@Override
	public final String parseNmtoken(ValidationContext context, char[] chars, int start, int end,
			boolean normalize) {
		// len is taken before trimming, so that it can later show whether trimming changed
		// anything.
		int len = end - start;
		while (start < end && XmlChars.isSpace(chars[start])) {
			start++;
		}

		// A value that is only whitespace counts as empty, and the method returns null after
		// reporting the error.
		if (start >= end) {
			reportError(context, "Empty NMTOKEN value");
			return null;
		}

		int endPosition = end;
		// Scans back from the last char, stopping at the first non-space. Example: "  ab " with
		// start 0 and end 5 ends at index 3, after start has moved to 2.
		do {
			endPosition--;
		} while ((endPosition > start) && (XmlChars.isSpace(chars[endPosition])));

		for (int j = start; j <= endPosition; ++j) {
			if (!XmlChars.isNameChar(chars[j], this.namespaceAware, this.xml11)) {
				reportInvalidChar(context, chars[j], "not valid NMTOKEN character");
				return null;
			}
		}

		if (normalize) {
			int trimmedLength = endPosition - start + 1;
			if (trimmedLength != len) {
				// In that example the trimmed length is 2 against 5, so "ab" is returned.
				return new String(chars, start, trimmedLength);
			}
		}

		return null;
	}

	@Override
	public final void storeValue(Renderable aValue) {
		String str = readValue(aValue);
		// The value read from aValue goes onto the shared direction object.
		direction.label = str;
	}

	@Override
	public final int getTypeCode() {
		return 8;
	}

	@Override
	public final AttributeValidator withLimit(int n) {
		return new NmtokenValidator(payload, direction, n, namespaceAware, xml11);
	}
}
