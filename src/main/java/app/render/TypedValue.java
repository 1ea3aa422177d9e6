/*
 * Holds name, type, value and unit strings. parseLength first reads str as a universal measure
 * and, only when that gives NaN, uses the guide list's value for the same string.
 */
package app.render;

public final class TypedValue
{
	public String name;
	public String type;
	public String unit;
	public String value;

	public static float parseLength(String str, app.render.GuideList guideList)
	{
		double measure = app.render.ElementReader.parseUniversalMeasure(str, 9, null);
		return !java.lang.Double.isNaN(measure) ? (float) measure : (float) guideList.getGuideValue(str);
	}

	public TypedValue(String name, String type, String value, String unit)
	{
		this.name = name;
		this.type = type;
		this.value = value;
		this.unit = unit;
	}
}
