/*
 * Bundles a font id and name with a FontKey built from that same id plus the charset, set names
 * and style flags.
 */
package app.render;

public final class Descriptor
{
	public int id;
	public String name;
	public FontKey settings;

	public Descriptor(int id, String name, int charset, String symbolSet, String characterSet, boolean bold, boolean italic, boolean fixedWidth, boolean isOutline)
	{
		this.id = id;
		this.name = name;
		this.settings = new FontKey(id, charset, symbolSet, characterSet, bold, italic, fixedWidth, isOutline);
	}
}
