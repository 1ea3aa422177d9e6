/*
 * Unchecked IllegalStateException subtype that carries only a message.
 */
package app.render;

public final class ShapeStateException extends java.lang.IllegalStateException
{
	public ShapeStateException(String msg)
	{
		super(msg);
	}
}
