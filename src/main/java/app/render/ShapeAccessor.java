/*
 * Declares get and set access to a shape's fill, transform, geometry, text, size, type and style
 * objects. setStyle is overloaded by type: ChartData for the fill, and ShadowProps, the type
 * getStyleValue returns.
 */
package app.render;

import app.core.*;

public interface ShapeAccessor
{
	ChartData getStyle();

	StyleContainer getRenderer();

	PathList2 getTransform();

	int getType();

	void setGeometry(Geometry geometry);

	void setTransformValue(PathList2 transform);

	StringDictionary getText();

	Matrix2 getShape();

	void setStyle(ShadowProps style);

	ShadowProps getStyleValue();

	void setShape(Matrix2 shape);

	ElementProperties getSize();

	void setText(StringDictionary text);

	void setSize(ElementProperties size);

	Geometry getGeometry();

	void setType(int shapeType);

	/** Sets the fill that getStyle returns. */
	void setStyle(ChartData fill);

	/** Sets the line (outline) properties. */
	void setModel(ChartStyle line);
}
