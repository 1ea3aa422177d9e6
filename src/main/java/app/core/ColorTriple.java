/*
 * Bundles three ColorRef wrappers, each built from its own ByteBuffer2 in the constructor.
 */
package app.core;

public final class ColorTriple
{
	public ColorTriple(ByteBuffer2 first, ByteBuffer2 second, ByteBuffer2 third) {
		this.reader = new ColorRef(first);
		this.second = new ColorRef(second);
		this.third = new ColorRef(third);
	}
	public ColorRef reader;
	public ColorRef second;
	public ColorRef third;
}
