/*
 * Holds an OLE class name with a type index and prog id, and tests class names against the fixed
 * GUIDS set.
 */
package app.render;

import app.core.AttributeSet2;

public final class OleClassId extends ClassIdEntry {

	public static final AttributeSet2 GUIDS = new AttributeSet2(
			"5512d122-5cc6-11cf-8d67-00aa00bdce1d",
			"5512d110-5cc6-11cf-8d67-00aa00bdce1d",
			"5512d118-5cc6-11cf-8d67-00aa00bdce1d",
			"5512d11c-5cc6-11cf-8d67-00aa00bdce1d",
			"5512d11a-5cc6-11cf-8d67-00aa00bdce1d");

	public int typeIndex;
	public String progId;

	public OleClassId(String className, int typeIndex, String progId) {
		this.className = className;
		this.typeIndex = typeIndex;
		this.progId = progId;
	}

	/**
	 * True only when indexOf gives 0 to 4, that is when the name equals one of the five GUIDS
	 * strings; any other result gives false.
	 */
	public static boolean isKnownClass(String className) {
		final int index = GUIDS.indexOf(className);
		return index == 0 || index == 1 || index == 2 || index == 3 || index == 4;
	}
}
