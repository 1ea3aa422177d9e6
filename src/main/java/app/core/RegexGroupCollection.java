package app.core;

import java.util.ArrayList;
import java.util.regex.Matcher;

/**
 * The groups of a match, group 0 being the whole match. Asking for a group the pattern does not
 * have gives a group that failed, as in .NET.
 */
public class RegexGroupCollection {
	public final ArrayList<RegexGroup> items = new ArrayList<RegexGroup>();

	/**
	 * No groups: the groups of a failed match.
	 */
	public RegexGroupCollection() {
	}

	/**
	 * The groups of the match the matcher has just found.
	 */
	public RegexGroupCollection(Matcher matcher) {
		for (int i = 0; i <= matcher.groupCount(); i++) {
			String value = matcher.group(i);
			this.items.add(value == null ? RegexGroup.FAILED : new RegexGroup(true, value, matcher.start(i)));
		}
	}

	public final RegexGroup get(int index) {
		return index >= 0 && index < this.items.size() ? this.items.get(index) : RegexGroup.FAILED;
	}

	public final int getCount() {
		return this.items.size();
	}
}
