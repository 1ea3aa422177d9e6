package app.core;

public class ValueObject extends Brush
{
    public DrColor value;

    /**
     Returns a value indicating whether the brush
     has no opaque channels.
     @return True if the brush is fully transparent;
     otherwise false.
     */
    @Override
    public final boolean isTransparent() {
        // Only alpha is checked. Any non-zero alpha counts as not transparent.
        return value.alpha() == 0;
    }

    /**
     Initializes a new instance of the ValueObject class.
     @param value The underlying color value.
     */
    public ValueObject(DrColor value)
    {
        super(0);
        if (value == null)
        {
            throw new NullPointerException("value");
        }
        this.value = value;
    }

    /**
     Accepts a visitor that may transform the current
     instance of the Brush class.
     @param visitor The source visitor.
     */
    @Override
    public final void apply(Visitor visitor)
    {
        // The visitor's result is stored unchecked, so it can replace the non-null value the
        // constructor enforced.
        this.value = visitor.transform(this.value);
    }
}
