/*
 * Holds shared GUID byte streams, each built once from its text form when the class loads.
 */
package app.render;

public abstract class ComGuids
{

	public static app.core.ByteStream guidA = new app.core.ByteStream("00000303-0000-0000-C000-000000000046");
	public static app.core.ByteStream guidB;

	static
	{
		new app.core.ByteStream("00000304-0000-0000-C000-000000000046");
		guidB = new app.core.ByteStream("79EAC9E0-BAF9-11CE-8C82-00AA004BA90B");
	}
}
