package app.render;

/**
Shape that cannot be resized directly.
*/
public abstract class FloatBoundedShape extends LayoutBox5
{

	/**
	Ignores resize requests.
	*/
	@Override
	public final void resize(float size)
	{
	}

	/**
	 * The given size is kept, because resize has no effect afterwards.
	 */
	public FloatBoundedShape(long width, long height)
	{
		super(width, height);
	}
}
