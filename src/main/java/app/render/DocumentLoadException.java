/*
 * A checked load failure that carries either a given message or a wrapped cause with a fixed
 * corruption message.
 */
package app.render;

public class DocumentLoadException extends Exception
{
	public DocumentLoadException(String message)
	{
		super(message);
	}

	public DocumentLoadException(Exception e)
	{
		super("The document appears to be corrupted and cannot be loaded.", e);
	}
}
