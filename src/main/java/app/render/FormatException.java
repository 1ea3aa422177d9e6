/*
 * A checked exception that carries only a message.
 */
package app.render;

public class FormatException extends Exception
{
	public FormatException(String message)
	{
		super(message);
	}
}
