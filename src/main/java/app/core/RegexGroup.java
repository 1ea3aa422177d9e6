package app.core;

/**
 * One group of a match: whether it took part, its text and where it starts. A group that did not
 * take part has empty text and start 0.
 */
public class RegexGroup {
	public static final RegexGroup FAILED = new RegexGroup(false, "", 0);

	public final boolean success;
	public final String value;
	public final int start;

	public RegexGroup(boolean success, String value, int start) {
		this.success = success;
		this.value = value;
		this.start = start;
	}

	@Override
	public String toString() {
		return this.value;
	}
}
