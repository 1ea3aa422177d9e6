package app.render;

import app.util.ObjectUtil;

public abstract class AbstractValue implements Cloneable
{
	/**
    * The value of this field is not counted in equals() and hashCode() methods.
    */

	public boolean dirty;

	/**
	 * Set on the effect copies that TextRunExporter scales to points for drawing text effects.
	 */
	public boolean highQuality;

	/**
	 * Subclasses must implement Cloneable; otherwise the failure surfaces as
	 * IllegalStateException.
	 */
	public final AbstractValue copy()
	{
		Object o;
		try
		{
			o = this.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
		return (AbstractValue)o;
	}

	public abstract int getTypeId();

    /**
     * Equality is the class plus the type id only, so dirty and subclass fields are ignored.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
            return true;
        if (!ObjectUtil.isSameClass(this, obj))
            return false;
        return ((AbstractValue)obj).getTypeId() == this.getTypeId();
    }

	@Override
    public int hashCode()
	{
		return getTypeId();
	}
}
