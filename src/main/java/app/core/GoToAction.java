/*
 * Action that jumps to a destination, writing it after the /D key of the action dictionary.
 */
package app.core;

public final class GoToAction extends Action
{
	@Override
	public final String getActionType()
	{
		return "GoTo";
	}

	/// <summary>
	/// The action destination.
	/// </summary>
	public Destination destination;

	public GoToAction(Destination destination)
	{
		this.destination = destination;
	}

	@Override
	public final void writeParams(PdfWriter writer)
	{
		writer.writeRaw("/D ");
		this.destination.write(writer);
	}
}
