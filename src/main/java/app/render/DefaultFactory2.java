package app.render;

public final  class DefaultFactory2 extends FkpBuilder
{
	public DefaultFactory2()
	{
	}

	/**
	 * Each call creates a new ExtensionListFactory.
	 */
	@Override
	public final BinaryChunkWriter createFkp()
	{
		return new ExtensionListFactory();
	}
}
