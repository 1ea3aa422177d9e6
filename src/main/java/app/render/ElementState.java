/*
 * Bundles a layout context, a layout box and a rectangle; the constructor stores the three
 * references as given.
 */
package app.render;

import app.core.Rect2;

public final class ElementState
{

	public LayoutContext section;


	public LayoutBox style;


	public Rect2 attributes;

	/**
	Creates an item state.
	*/
	public ElementState(LayoutContext section, LayoutBox style, Rect2 attributes)
	{
		this.section = section;
		this.style = style;
		this.attributes = attributes;
	}
}
