package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;
import doc.util.Strings;

/**
 * Class selector that handles with period prefixed name.
 */
public final class ClassSelector extends BaseContainer {

	/** The name pattern. */
	public String pattern;

	/** The version parameter. */
	public static ValueType defaultVersion = new ValueType(0, 1, 0);

	@Override
	public final ValueType getSpecificity() {
		// All instances share one mutable static version, 0.1.0.
		return defaultVersion;
	}

	@Override
	public final String getName() {
		return pattern;
	}

	@Override
	public final boolean matches(Typeface2 input, int mode) {
		// A face without alternative names never matches.
		String[] names = input.getAltNames();

		if (names.length == 0) {
			return false;
		}

		// check all names
		for(String name : names) {
			// Mode 2 compares exactly, and every other mode matches by pattern. The first matching
			// name ends the scan.
			if (2 == mode) {
				// check string equality
				if (Strings.matchesExact(name, pattern)) {
					return true;
				}
			} else {
				// check pattern
				if (MessageFormatter.matchesPattern(name, pattern)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @param name
	 */
	public ClassSelector(String name) {
		super();

		StringUtil.checkArgument(name);

		// store name
		this.pattern = name;
	}

	@Override
	public final String getSelectorText(boolean fixed) {
		// The output is the escaped name prefixed with a period.
		return "." + ChartWriter.escapeName(pattern);
	}
}
