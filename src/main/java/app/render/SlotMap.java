/*
 * Groups three ContentInfo slots with a HashMap of entries by key.
 */
package app.render;

import java.util.HashMap;

public class SlotMap {
	public ContentInfo primary;
	public ContentInfo secondary;
	public ContentInfo tertiary;
	public HashMap entriesByKey = new HashMap();
}
