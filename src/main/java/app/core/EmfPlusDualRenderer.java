/*
 * Renders one part of a dual metafile, sharing the FontContext between two renderers. Parts with
 * index 0 or 1 go to ContentOperatorHandler first. If part 0's render sets context.unsupported, a
 * warning is reported and the same part is rendered again by EmfPartRenderer.
 */
package app.core;

/*
 * Renders EMF+ dual metafiles: by the EMF+ part first, with fallback to the EMF part.
 */
public final class EmfPlusDualRenderer extends MetafileHandler
{
	public EmfPlusDualRenderer(MetafileReader reader, FontContext context)
	{
		super(reader, context);
	}
	
	@Override
	public final CloneableDictionary createResponse(PackagePart part)
	{
		boolean isEmfPart = (part.index == 0 || part.index == 1);
		if (isEmfPart)
		{
			ContentOperatorHandler subRasterizer = new ContentOperatorHandler(reader, context);
			CloneableDictionary result = subRasterizer.render(part.index == 0 || part.isInitial(), part.writable);
			// Only part 0 falls back; part 1 returns its first result even when the unsupported
			// flag was set.
			if (!context.unsupported || part.index != 0)
			{
				return result;
			}
			context.getWarningSink().report(2, 3,
				"EMF+ part of EMF+ dual metafile cannot be correctly rendered. Fallback to EMF part rendering will be performed.");
		}
		
		// Clears the flag before the EMF render so that a value left from the first pass does not
		// reach later calls.
		context.unsupported = false;
		EmfPartRenderer emfRasterizer = new EmfPartRenderer(reader, context);
		return emfRasterizer.render(part.isInitial(), part.writable);
	}
}
