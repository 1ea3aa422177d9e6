/*
 * A CopyableNode3 that adds one public int count.
 */
package app.render;

public class LayoutRun extends CopyableNode3
{
	public int count;
	public LayoutRun()
	{
	}
}
