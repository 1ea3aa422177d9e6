/*
 * Builds a chart node's titles by putting " > " before the owner's selector text or name, and
 * creates its renderer as an IndexedStream built from the given Typeface2 and 0.
 */
package app.render;

public final class ChartNodeFormatter extends PatternPart
{
	/**
	 * タイトルを作成する。
	 */
	@Override
	public final String getTitle( boolean long_format )
	{
		StringBuilder sb = new StringBuilder( 41 );
		sb.append(" > ").append( owner.getSelectorText( long_format ) );
		return sb.toString();
	}

	/**
	 * 短くタイトルを作成する。
	 */
	@Override
	public final String getName()
	{
		StringBuilder sb = new StringBuilder( 41 );
		sb.append(" > ").append( owner.getName() );
		return sb.toString();
	}

	public ChartNodeFormatter
		(BooleanPropertyBase sl)
	{
		super(sl);
	}

	@Override
	public final MatchState createRenderer(Typeface2 e)
	{
		return new IndexedStream(e, 0);
	}

}
