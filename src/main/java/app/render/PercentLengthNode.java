/*
 * A constant number field that reports chart type 1 as a shape element.
 */
package app.render;

public final class PercentLengthNode extends ConstantNumberField implements ShapeElement
{

	@Override
	public final int getChartType()
	{
		return 1;
	}

}
