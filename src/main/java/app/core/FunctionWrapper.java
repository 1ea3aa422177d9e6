/*
 * Wraps a DrColor in a ValueObject brush once, and createNode returns that same brush whatever the
 * context.
 */
package app.core;

public final class FunctionWrapper extends IndexedSlot
{
	public Brush function;
        
        public FunctionWrapper(DrColor p1)
	{
		this.function = new ValueObject(p1);
	}

        @Override
	public final Brush createNode(WmfRenderContext context)
	{
		Brush var_2;
		var_2 = this.function;
		return var_2;
	}

}
