package app.render;

/**
 * Holds one SmartArtContext in a public field that can be replaced after construction.
 */
public final class ResourceHolder2
{
	public SmartArtContext source;

	public ResourceHolder2(SmartArtContext value)
	{
		this.source = value;
	}
}
