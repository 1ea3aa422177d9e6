package app.core;

/**
 * One attribute that an element declares: its slot among the element's attributes, the value it
 * takes when the document leaves it out, and how its text is normalised.
 */
public final class CacheEntry {
	/**
	 * The slot in the element's table of attributes; a negative slot is not tracked.
	 */
	public int index;
	public State state;
	/**
	 * 0 keeps whitespace, 1 turns each tab, CR and LF into a space, 2 also collapses runs of
	 * spaces and trims both ends.
	 */
	public int whitespace;

	public CacheEntry(int index, State state, int whitespace) {
		this.index = index;
		this.state = state;
		this.whitespace = whitespace;
	}

	/**
	 * The text chars[start .. start + length) normalised as whitespace says.
	 */
	public String render(char[] chars, int start, int length) {
		if (this.whitespace == 0) {
			return new String(chars, start, length);
		}
		StringBuilder sb = new StringBuilder(length);
		boolean pendingSpace = false;
		for (int i = start; i < start + length; i++) {
			char c = chars[i];
			boolean space = c == ' ' || c == '\t' || c == '\r' || c == '\n';
			if (this.whitespace == 1) {
				sb.append(space ? ' ' : c);
			} else if (space) {
				pendingSpace = sb.length() > 0;
			} else {
				if (pendingSpace) {
					sb.append(' ');
					pendingSpace = false;
				}
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The value an attribute left out of the document takes.
	 */
	public static final class State {
		public String defaultValue;

		public State(String defaultValue) {
			this.defaultValue = defaultValue;
		}

		/**
		 * Whether there is a value to add for the attribute when the document leaves it out.
		 */
		public boolean isReady() {
			return this.defaultValue != null;
		}
	}
}
