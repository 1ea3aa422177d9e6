/*
 * onNextRecord always throws: throw null raises a NullPointerException in Java.
 */
package app.render;

public final class NullPlaceholder
{
	public final void onNextRecord()
	{
		throw null;
	}
}
