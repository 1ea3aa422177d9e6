/*
 * Holds a progress ratio, an elapsed count starting at 0 and its own CloneableDictionary.
 */
package app.render;

import app.core.CloneableDictionary;

public final class ProgressState
{
	public float ratio;
	public long elapsed;
	public CloneableDictionary timer;

	public ProgressState()
	{
		elapsed = 0L;
		timer = new CloneableDictionary();
	}
}
