/*
 * Base for elements that supply a transform; update clears its owner's pending element.
 */
package app.core;

public abstract class Element2
{
	public PageBuilder owner;

	public final void update()
	{
		if (this.owner != null)
		{
			this.owner.pendingElement = null;
		}
	}

	public abstract AffineTransform getTransform();
}
