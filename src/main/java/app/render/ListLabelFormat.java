/*
 * Reads a field's switches through its parser to set up how list labels are formed: prefix,
 * separators, suffix, number style, level, a letter pair, a restart flag and a label pattern. All
 * the work happens once in the constructor, and afterwards the public fields are read.
 * hasTrailingText tells whether the \s switch had a value.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;

public final class ListLabelFormat {
	/**
	 * A null value falls back to def. A longer value is cut to its first 15 characters, so a
	 * 20-character separator keeps only 15.
	 */
	public static String limitedOrDefault(String s, String def) {
		if (s == null) {
			return def;
		}
		if (s.length() > 15) {
			return s.substring(0, 15);
		}

		return s;
	}

	public final boolean hasTrailingText() {
		return (trailingText) != null;
	}

	public ListLabelFormat(IndexFieldRenderer field) {
		super();
		this.prefix = field.getParser().valueOf("\\b", false);
		// The \c switch index is clamped into 0 to 4, so 7 becomes 4 and -1 becomes 0.
		this.indentLevel = Math.min(4, Math.max(0, field.getParser().indexOfSwitch("\\c")));
		this.firstSeparator = limitedOrDefault(field.getParser().valueOf("\\d", false), "-");

		this.secondSeparator = limitedOrDefault(field.getParser().valueOf("\\e", false), ", ");
		var format1 = field.getParser().valueOf("\\f", false);

		this.numberStyle = DocumentHelper.firstCharUpper(format1);
		// The default range separator is char 8211, the en dash.
		this.rangeSeparator = limitedOrDefault(field.getParser().valueOf("\\g", false), "" + ((char) 8211));

		this.suffix = limitedOrDefault(field.getParser().valueOf("\\k", false), ". ");

		this.lastSeparator = limitedOrDefault(field.getParser().valueOf("\\l", false), ", ");

		String sequence = field.getParser().valueOf("\\p", false);
		// With no \p switch, pairLetters stays null. Trimmed text of two or more characters keeps
		// only its first and last characters, uppercased, so " a-z " gives "AZ". Shorter text, or
		// text whose first character sorts after its last, gives an empty string.
		if (sequence == null) {
			this.pairLetters = null;
		} else {
			sequence = MessageFormatter.trim(sequence);
			if (sequence.length() >= 2) {
				char first = Character.toUpperCase(sequence.charAt(0));
				char last = Character.toUpperCase(sequence.charAt(sequence.length() - 1));
				if (first <= last)
					sequence = new String(new char[] { first, last });
				else
					sequence = "";
			} else
				sequence = "";
			this.pairLetters = sequence;
		}

		this.restartNumbering = field.getParser().findSwitch("\\r") != null;
		this.trailingText = field.getParser().valueOf("\\s", false);
		field.getParser().findSwitch("\\y");
		field.getParser().valueOf("\\z", false);
		{
			String value = field.getParser().valueOf("\\h", false);
			if (StringUtil.hasText(value)) {
				// the first 'A' or 'a' becomes the {0} placeholder; a letter before it rejects the pattern
				StringBuilder sb = new StringBuilder();
				boolean ok = true;
				scan:
				for (int i = 0; i < value.length(); i++) {
					char c = value.charAt(i);
					switch (c) {
					case 'A':
					case 'a': {
						if (ok) {
							sb.append("{0}");
							ok = false;
						} else
							sb.append(c);
						break;
					}
					// Braces are written doubled, so "{A}" becomes "{{{0}}}" and "-a-" becomes
					// "-{0}-".
					case '{': {
						sb.append("{{");
						break;
					}
					case '}': {
						sb.append("}}");
						break;
					}

					default: {
						if (ok && Character.isLetter(c)) {
							// On rejection the scan stops and value becomes
							// ControlChars.spaceChar. Because ok is still true, that value lands
							// in formatTemplate.
							value = (ControlChars.spaceChar);
							break scan;
						} else {
							sb.append(c);
						}
						break;
					}
					}
				}
				// ok is false only once a placeholder was placed, and then the escaped text
				// becomes formatString. Otherwise formatTemplate gets either the untouched input
				// or spaceChar.
				if (!ok) {
					value = sb.toString();
					this.formatString = (value);
				} else {
					this.formatTemplate = (value);
				}
			}

		}
	}

	public String formatTemplate;
	public String formatString;

	public String prefix;
	public String suffix;
	public int indentLevel;
	public String trailingText;
	public int numberStyle;
	public String lastSeparator;
	public String rangeSeparator;
	public String secondSeparator;
	public String firstSeparator;
	public boolean restartNumbering;
	public String pairLetters;
}
