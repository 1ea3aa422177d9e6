package app.render;

/**
 * Holds one SourceRecord in a public field that can be replaced after construction.
 */
public final class ResourceHolder2
{
	public SourceRecord source;

	public ResourceHolder2(SourceRecord value)
	{
		this.source = value;
	}
}
