/*
 * A PerspectiveChart with staggered labels, whose series count is the model's child count minus
 * one. Chart type 14 keeps the parent's elevation and rotates by width over the divisor; other
 * types use an elevation of 90.
 */
package app.render;

import app.core.Rect2;

public final class PagedView extends PerspectiveChart
{
	@Override
	public final boolean isLabelStaggered()
	{
		return true;
	}

	@Override
	public final int getSeriesCount()
	{
		return model.getChildren().size() - 1;
	}

	@Override
	public final int getElevation()
	{
		if (model.getChartType() == 14)
			return super.getElevation();
		else
			return 90;
	}

	@Override
	public final void updateRotation()
	{
		if (model.getChartType() == 14)
		{
			setRotation(getWidth4() / model.getDivisor());
		}
		else
		{
			depthX = 0.0F;
			// Spreads the depth over the series; for example, a width of 300 with 3 series gives
			// 100.
			depthY = getWidth() / getSeriesCount();
		}
	}

	public final int getBodyCount()
	{
		return labelRun.lineCount;
	}

	public final TextRun5[] getRowArray()
	{
		return labelRun.getCells();
	}

	public PagedView(ChartModel model, ShapeElement chartFrame, LayoutContext context, Rect2 bounds, boolean animate)
	{
		super(model, chartFrame, context, bounds, animate);
	}
}
