package app.render;

public final  class DefaultFactory2 extends FkpBuilder
{
	public DefaultFactory2()
	{
	}

	/**
	 * Each call creates a new ByteAttributeFactory, a page of paragraph runs.
	 */
	@Override
	public final BinaryChunkWriter createFkp()
	{
		return new ByteAttributeFactory();
	}
}
