/*
 * Matches one fixed character. matches accepts exactly that one-character string, and resolve
 * tests whether text starts with the character followed by a word character or whitespace. resolve
 * builds a .NET-style pattern, rewrites it for Java and, on a hit, returns the character as its
 * only name.
 */
package app.render;

import app.util.Helpers;
import app.core.MessageFormatter;
import app.core.RegexPattern;

public abstract class CharMatcher extends AbstractLookup
{
	public char symbol;
	public boolean whitespaceOnly;

	public CharMatcher(char symbol)
	{
		super(true, false, 23);
		this.symbol = symbol;
		this.whitespaceOnly = false;
	}

	public CharMatcher(char symbol, boolean whitespaceOnly)
	{
		super(true, false, 23);
		this.symbol = symbol;
		this.whitespaceOnly = whitespaceOnly;
	}

	@Override
	public final String getName(int index)
	{
		// The index is ignored; the sole name is the symbol.
		return Character.toString(this.symbol);
	}

	@Override
	public final String normalize(String text)
	{
		return Character.toString(this.symbol);
	}

	@Override
	public final boolean matches(String text)
	{
		boolean result;
		// Exact match only: "-" matches symbol '-', while "--" and "" do not.
		if(text.length() == 1 && text.charAt(0) == this.symbol) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	@Override
	public final NamedValues resolve(String str)
	{
		String suffix;
		if(this.whitespaceOnly) {
			suffix = "\\s";
		} else {
			suffix = "(\\w|\\s)";
		}

		String pattern = MessageFormatter.format("^\\u{0:X4}{1}", new Object[]{Integer.valueOf(this.symbol), suffix});
		int capacity = pattern.length();
		int length = pattern.length();

		// Reserves extra room for each backslash, since an escape can expand to the long word
		// class.
		for(int i = 0; i < length; ++i) {
			if(pattern.charAt(i) == 92) {
				capacity += 100;
			}
		}

		// translate the .NET-style pattern into a Java regex
		StringBuffer buffer = new StringBuffer(capacity);
		int escaped = 0;

		for(int i = 0; i < pattern.length(); ++i) {
			int codePoint = pattern.codePointAt(i);
			// A supplementary code point spans two chars, so the index skips the low surrogate.
			if(pattern.codePointAt(i) > '\uffff') {
				++i;
			}

			if(escaped == 0) {
				if(codePoint == 92) {
					escaped = 1;
				} else {
					buffer.append(Character.toChars(codePoint));
				}
			} else {
				String replacement;
				if(codePoint == 92) {
					replacement = "\\\\";
					buffer.append(replacement);
				} else if(codePoint == 119) {
					replacement = "[\\pL\\pM\\p{Nd}\\p{Nl}\\p{Pc}[\\p{InEnclosedAlphanumerics}&&\\p{So}]]";
					buffer.append(replacement);
				} else {
					Helpers.appendCodePoint(buffer, '\\', codePoint);
				}

				escaped = 0;
			}
		}

		// A trailing lone backslash is kept as it is.
		if(escaped != 0) {
			buffer.append('\\');
		}

		if(RegexPattern.compile(buffer.toString(), 0x20 | 0x20).matcher(str).find()) {
			String[] names = new String[]{Character.toString(this.symbol)};
			return new NamedValues(names, names[0]);
		} else {
			return null;
		}
	}
}
