/*
 * A font program stream of type /FontFile3 whose /Subtype entry is the constructor's fileName
 * argument.
 */
package app.core;

public final class FontFile3Stream extends Action2
{
	public String subtype;

	public FontFile3Stream(Context2 ctx, String fileName, BaseTableAdapter p1)
	{
		super(ctx, p1);
		this.subtype = fileName;
	}
	
	@Override
	public final void writeExtra(ObjectWriter writer)
	{
		writer.writeNameValue("/Subtype", this.subtype);
	}
	
	@Override
	public final void writeTo(ObjectWriter writer)
	{
		BaseTableAdapter v1 = this.owner;
		ByteBuffer2 enc = this.buffer;
		// Registers the buffer with the owner's streams before the base class writes the object.
		v1.streams.register(enc);
		super.writeTo(writer);
		return;
	}
	
	@Override
	public final String getTypeName()
	{
		return "/FontFile3";
	}

}
