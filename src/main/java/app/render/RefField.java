/*
 * The result is a PartInsertTask built from argument 0 and option 1.
 */
package app.render;

public class RefField extends FieldBase
{
	@Override
	public final DocumentTask createFieldResult()
	{
		return new PartInsertTask(this, this.ensureState().getArgument(0), this.ensureState().getOption(1));
	}
}
