package app.render;

/**
 * Token searcher that matches a closing parenthesis and yields token 4.
 */
public final class ClosingParenFormat extends TokenSearcher
{
	public ClosingParenFormat()
	{
		// Matches ')' in the default character set and reports it as token 4.
		super(CharacterSet.DEFAULT, ')', 4);
	}
}
