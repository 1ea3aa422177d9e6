/*
 * Abstract brush carrying an integer type and accepting a visitor, with a transparent value object
 * as the default and copies made through clone.
 */
package app.core;

/**
 * Brush (Abstract).
 */
public abstract class Brush implements Cloneable
{
	public int type;
	public abstract void apply(Visitor visitor);

	public Brush(int type_)
	{
		this.type = type_;
	}

	public static Brush createDefault() {
		return new ValueObject(DrColor.transparent);
	}

	public boolean isTransparent() {
		return false;
	}

	public Object cloneObject()
	{
		try {
			return clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public Brush copy() {
		return (Brush) cloneObject();
	}
}
