/*
 * Carries drawing inputs passed together: the constructor sets the document, border, tail, cursor,
 * config and scale, while root and current start null.
 */
package app.render;

public final class RenderState
{
	public StyledNode4 root;
	public PropertyHolder current;
	public StyleSetCopy doc;
	public Border style;
	public StyledNode4 tail;
	public PropertyHolder cursor;
	public BaseTileProvider config;
	public float scale;

	public RenderState(StyleSetCopy doc, Border style, StyledNode4 tail, PropertyHolder cursor, BaseTileProvider config, float scale)
	{
		this.doc = doc;
		this.style = style;
		this.tail = tail;
		this.cursor = cursor;
		this.config = config;
		this.scale = scale;
	}
}
