/*
 * Holds FillStyle entries with two indexes defaulting to 1 and 2.
 */
package app.render;

public final class ScaleSettings
{
	public FillStyle[] entries;

	public int firstIndex = 1;
	public int secondIndex = 2;
}
