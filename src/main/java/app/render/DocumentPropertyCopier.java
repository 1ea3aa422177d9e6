/*
 * Rebases each text run in a range on a document's run properties. Every node of type 21 gets a
 * clone of the document's properties, with the two attributes in TAG_TYPES copied over from the
 * run's own properties. That clone then replaces the run's properties. When document is null,
 * render does nothing.
 */
package app.render;

public class DocumentPropertyCopier implements Renderable2
{
	public static int[] TAG_TYPES = new int[]
	{ 265, 130 };

	public StyledRun2 document;

	@Override
	public final void render(ElementRange range)
	{
		if (document == null)
			return;
		if (range == null)
			throw null;
		LayoutCursor source = new LayoutCursor(range);
		while (source.hasNext())
		{
			Node2 node = source.currentMatch();
			if (node.getNodeType() == 21)
			{
				TextSpan run = (TextSpan) node;
				// The clone is taken for each run, so runs never share one properties object.
				CssStyle props = (CssStyle) document.runProps.cloneAttributes();
				copyProperties(props, run.runProps);
				run.runProps = props;
			}
		}
	}

	public void copyProperties(CssStyle destProps, CssStyle sourceProps)
	{
		for (int attr : DocumentPropertyCopier.TAG_TYPES)
		{
			sourceProps.copyAttribute(attr, destProps, false);
		}
	}

	public DocumentPropertyCopier(StyledRun2 document)
	{
		super();
		this.document = document;
	}
}
