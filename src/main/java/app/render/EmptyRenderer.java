package app.render;

/**
 * Visits pairs without acting on them and never reports itself terminal, so traversal continues
 * past it.
 */
public final class EmptyRenderer extends ChildPairVisitor
{
	@Override
	public final boolean isTerminal() 
	{
		return false;
	}
	@Override
	public final void visitPair(ScalarProperty prev, ScalarProperty entry) {

	}
}
