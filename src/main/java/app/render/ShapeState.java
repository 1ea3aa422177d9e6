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

	/**
	 * The parent argument becomes owner and rootStyle becomes parent. Both scales start at 1.0.
	 */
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
		// Throws ClassCastException unless layoutContext is a DocumentContext4.
		return ((DocumentContext4)this.layoutContext).getDocument();
	}

	/**
	 * Shapes that sit in a field's result while it is recalculated.
	 */
	public java.util.ArrayList shapes = new java.util.ArrayList();

	/**
	 * Each collected shape with its distance back from the result's first container, so it can
	 * be put back after the recalculation.
	 */
	public ShapeEntry[] entries;

	public static final class ShapeEntry
	{
		public Node2 shape;
		public int index;

		public ShapeEntry(Node2 shape, int index)
		{
			this.shape = shape;
			this.index = index;
		}
	}
}
