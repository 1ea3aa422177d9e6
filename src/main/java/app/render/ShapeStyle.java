/*
 * Holds string identifiers, three BoxLayoutData blocks, arrays of categories, titles and
 * descriptions, and a layout node as public fields.
 */
package app.render;

public final class ShapeStyle extends TextBase
{
	public String uniqueId;
	
	public String minVersion;
	
	public String defaultStyle;
	
	public BoxLayoutData sampleData;
	
	public BoxLayoutData styleData;
	
	public BoxLayoutData colorData;
	
	public NamedValue9[] categories;
	
	public LocalizedText[] titles;
	
	public LocalizedText[] descriptions;
	
	public TaggedNode layoutNode;
	
	public ShapeStyle(final String xml)
	{
	}
}
