/*
 * Keeps one break-element cursor for each of story types 2, 3 and 4, starting from a shared
 * default, or empty when there is no parent span.
 */
package app.render;

public final class StoryCursors {
	public static BreakElement DEFAULT_CURSOR = new BreakElement(21514, null);

	public Span3 section;
	public BreakElement[] cursors = { DEFAULT_CURSOR, DEFAULT_CURSOR, DEFAULT_CURSOR };

	/**
	 * Maps story types 2, 3 and 4 to slots 0, 1 and 2; any other type is rejected.
	 */
	public static int indexForStoryType(int storyType) {
		switch (storyType) {
			case 2 :
			case 3 :
			case 4 :
				return storyType - 2;
			default :
				throw new IllegalArgumentException("Parameter name: storyType");
		}
	}

	public final void setCursor(int storyType, BreakElement cursor) {
		int index = indexForStoryType(storyType);
		cursors[index] = cursor;
	}

	public StoryCursors(Span3 parent) {
		if (parent != null) parent.getParentSpan();
		this.section = parent;
		// Without a parent span every slot starts as null instead of the default cursor.
		if (parent == null) for (int i = 0; i < cursors.length; i++)
			cursors[i] = null;
	}
}
