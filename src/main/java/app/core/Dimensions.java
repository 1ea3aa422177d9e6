/*
 * Declares width and height accessors, plus style, border and count getters, for a sized element.
 */
package app.core;

public interface Dimensions {
	void setWidth(double value);
	double getWidth();
	BoundsSource getStyle();
	void setHeight(double value);
	double getHeight();
	CloneableDictionary getBorder();
	int getCount();
}
