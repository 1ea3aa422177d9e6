/*
 * Extends CopyableStyle with offsetY, starting at 0, and scaleX, starting at 1.
 */
package app.render;

public class ScaledBounds extends app.render.CopyableStyle
{
	public double offsetY = 0.0d;
	public double scaleX = 1.0d;
}
