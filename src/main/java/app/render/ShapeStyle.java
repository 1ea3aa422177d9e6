package app.render;

public final class ShapeStyle extends TextBase
{
	public String fontFace;
	
	public String fontStyle;
	
	public String fontWeight;
	
	public BoxLayoutData fill;
	
	public BoxLayoutData stroke;
	
	public BoxLayoutData clip;
	
	public NamedValue9[] shadows;
	
	public LocalizedText[] fillStops;
	
	public LocalizedText[] strokeStops;
	
	public TaggedNode textStyle;
	
	/**
	 * After this constructor every field is null until assigned.
	 */
	public ShapeStyle(final String xml)
	{
	}
}
