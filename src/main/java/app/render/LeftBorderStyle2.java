/*
 * Supplies the three operands of the border-left shorthand from the wrapped StyleMap2: width
 * first, style second and color third.
 */
package app.render;

public final class LeftBorderStyle2 extends TripleOperandFunction
{
	public StyleMap2 source;

	@Override
	public final AbstractStyleFactory getThirdOperand()
	{
		return source.getBorderLeftColor();
	}
	
	@Override
	public final AbstractStyleFactory getSecondOperand()
	{
		return source.getBorderLeftStyle();
	}

	@Override
	public final AbstractStyleFactory getFirstOperand()
	{
		return source.getBorderLeftWidth();
	}
	
	public LeftBorderStyle2(StyleMap2 frame)
	{
		super("border-left");
		this.source = frame;
	}
}
