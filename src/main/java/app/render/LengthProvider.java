/*
 * Declares a single method that reports a length as an int.
 */
package app.render;

public interface LengthProvider
{
	int length();
}
