/*
 * Property set reporting type 6 whose keys 15180, 15190 and 15200 hold the opening, closing and
 * separator characters BracketGroup reads; each setter passes setOrRemove whether the character
 * differs from '(', ')' or '│'.
 */
package app.render;

public final class SymbolRun2 extends DefaultProperties3
{
	@Override
	public final int getType()
	{
		return 6;
	}

	public final void addVerticalBar(char c)
	{
		setOrRemove(15200, c, c != '\u2502');
	}

	public final void addCloseParen(char c)
	{
		setOrRemove(15190, c, c != ')');
	}

	public final void addOpenParen(char c)
	{
		setOrRemove(15180, c, c != '(');
	}
}
