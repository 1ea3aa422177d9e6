/*
 * A BaseCollector whose getRecordType returns the size of collectItems, calling it each time.
 */
package app.render;

public final class SizedCollection extends BaseCollector
{
	public SizedCollection(ModelLookup renderer, PresentationPoint presentation, LayoutArrays layout)
	{
		super(renderer, presentation, layout);
	}

	@Override
	public final int getRecordType()
	{
		return this.collectItems().size();
	}
}
