/*
 * Holds a target layout node together with an integer offset.
 */
package app.render;

public final class Anchor
{
    public LayoutNode6 target;

	public int offset;
}
