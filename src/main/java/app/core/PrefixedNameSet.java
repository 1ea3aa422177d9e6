/*
 * Stores a non-empty set of names as a flat string array, either local names alone or prefix and
 * local name pairs, and supports membership tests and joined output.
 */
package app.core;

/**
 * With hasPrefix set, names holds prefix and local name pairs. Otherwise it holds local names only.
 */
public final class PrefixedNameSet extends NameSet {

	public final String[] names;
	public final boolean hasPrefix;

	/**
	 * With hasPrefix, each step consumes a pair. For example, {"x","item",null,"id"} with "," gives
	 * "x:item,id".
	 */
	@Override  public void appendTo(StringBuilder sb, String separator) {
		for (int i = 0; i < names.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			if (hasPrefix) {
				if (names[i] != null) {
					sb.append(names[i]);
					sb.append(':');
				}
				// Advances to the local half of the pair, so the loop's own increment lands on the
				// next prefix.
				i++;
			}
			sb.append(names[i]);
		}
	}

	/**
	 * Compares with ==, so a match needs the very same String instances as those stored. With
	 * prefixes, both halves of a pair must match.
	 */
	@Override  public boolean contains(Payload name) {
		String[] names = this.names;
		int nameCount = names.length;
		String local = name.localName;
		if (hasPrefix) {
			String prefix = name.prefix;
			if (names[1] == local && names[0] == prefix) {
				return true;
			}
			for (int i = 2; i < nameCount; i += 2) {
				if (names[i + 1] == local && names[i] == prefix) {
					return true;
				}
			}
		} else {
			if (names[0] == local) {
				return true;
			}
			for (int i = 1; i < nameCount; i++) {
				if (names[i] == local) {
					return true;
				}
			}
		}
		return false;
	}

	@Override  public boolean hasSeveral() {
		return names.length > 1;
	}

	public PrefixedNameSet(boolean hasPrefix, Payload[] names) {
		this.hasPrefix = hasPrefix;
		final int length = names.length;
		if (length == 0) {
			throw new IllegalStateException(
					"Trying to construct empty PrefixedNameSet");
		}
		// Each pair takes two slots, so two names with prefixes need four entries.
		this.names = new String[hasPrefix ? length + length : length];
		for (int i = 0, offset = 0; i < length; i++) {
			Payload qName = names[i];
			if (hasPrefix) {
				this.names[offset++] = qName.prefix;
			}
			this.names[offset++] = qName.localName;
		}
	}
}
