/*
 * Typed accessors that cast what the base resolver's lookup returns for keys 57, 51 and 41 to
 * boolean.
 */
package app.render;

public final class BooleanFlagProperties extends ChainedResolver
{
	public BooleanFlagProperties(DefaultProperties2 baseProperties)
	{
		super(baseProperties);
	}
	
	public final boolean getFlag57()
	{
		return (boolean)lookup(57);
	}
	
	public final boolean getFlag51()
	{
		return (boolean)lookup(51);
	}
	
	public final boolean getFlag41()
	{
		return (boolean)lookup(41);
	}
}
