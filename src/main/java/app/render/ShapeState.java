/*
 * Carries the mutable state used while drawing one shape; the constructor links it to its owner,
 * host and root style and starts both scale factors at 1.0.
 */
package app.render;

import app.core.ContainerNode2;
import app.core.Rect2;

public final class ShapeState
{

	public StyleContainer parent;


	public Rect2 matrix = new Rect2();


	public DocumentHost layoutContext;


	public ContainerNode2 textStyle;


	public HasModel owner;


	public double width;


	public BorderStyle borderStyle;


	public double scaleX;


	public double scaleY;

	public ShapeState(HasModel parent, DocumentHost context, StyleContainer rootStyle)
	{
		this.parent = rootStyle;
		this.owner = parent;
		this.layoutContext = context;
		scaleX = 1.0;
		scaleY = 1.0;
	}
	public final Tagged3 getLayout()
	{
		// Requires layoutContext to be a DocumentContext4; any other host throws
		// ClassCastException.
		return ((DocumentContext4)this.layoutContext).getDocument();
	}
}
