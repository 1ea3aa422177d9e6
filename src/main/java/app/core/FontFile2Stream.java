package app.core;

/**
 * The stream of a TrueType font program, as a font descriptor's /FontFile2 entry refers to it.
 */
public final class FontFile2Stream extends Action2
{
	public FontFile2Stream(Context2 ctx, BaseTableAdapter p1)
	{
		super(ctx, p1);
	}

	@Override
	public final void writeTo(ObjectWriter writer)
	{
		// As for FontFile3Stream, the buffer is registered with the owner's streams, which fill
		// it with the font program, before the base class writes this object.
		BaseTableAdapter v1 = this.owner;
		v1.streams.register(this.buffer);
		super.writeTo(writer);
	}

	@Override
	public final String getTypeName()
	{
		return "/FontFile2";
	}
}
