/*
 * Serialises a graphics-state dictionary holding stroke and fill opacity. PDF/A output always gets
 * opacity 1.0, plus a logged notice when transparency was asked for.
 */
package app.core;

public final class ExtGState extends PdfObject
{
	public float strokeAlpha = 1;
	public float fillAlpha = 1;

	@Override
	public final int getObjectType()
	{
		return 3;
	}

	@Override
	public final void writeTo(ObjectWriter writer)
	{
		writer.writeObjectHeader(this);

		writer.writeRaw("<<");
		writer.writeNameValue("/Type", "/ExtGState");

		// Under PDF/A the stored alphas are never written; an alpha below 1 only triggers the
		// report.
		if (context.isPdfA())
		{
			writer.writeNameValue("/CA", "1.0");
			writer.writeNameValue("/ca", "1.0");

			if (this.strokeAlpha < 1 || this.fillAlpha < 1)
			{
				context.textState.getLogger().report(2, 6,
					"Transparency does not conform to PDF/A standard and has been removed.");
			}
		}
		else
		{
			writer.writeFloatEntry("/CA", this.strokeAlpha);
			writer.writeFloatEntry("/ca", this.fillAlpha);
		}

		writer.writeRaw(">>");
		writer.writeObjectFooter();
	}

	public ExtGState(Context2 document)
	{
		super(document);
	}
}
