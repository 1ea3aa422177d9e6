package app.core;

/**
 * The separator that may stand inside one formula value: the decimal separator of the current
 * culture, so that "1,5" stays one number where the comma is the decimal separator.
 */
public final class SeparatorSource {
	private SeparatorSource() {
	}

	public static char getAltSeparator() {
		String separator = CultureProfile.getDefault().amDesignator;
		// Only the first character is used; '.' is the fallback.
		return StringUtil.isNotEmpty(separator) ? separator.charAt(0) : '.';
	}
}
