/*
 * Holds a public name and int index, defaulting to null and 0.
 */
package app.render;

public class NamedValue9
{
	public String name;
	public int index;
}
