/*
 * Parses table-wide properties. readAttributes sets seven boolean flags from rtl, firstRow,
 * firstCol, lastRow, lastCol, bandRow and bandCol. createChild stores a fill, an effect, a table
 * style, a style id or an extension list in the field for that kind and returns it. Absent
 * attributes leave the flags false, and absent children leave the fields null.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class TableProperties extends XmlNode
{
	public TableProperties()
	{
		super();
	}
	
	/**
	 * The flags default to false, and only readAttributes changes them.
	 */
	public boolean rtl = false;
	public boolean firstRow = false;
	public boolean firstCol = false;
	public boolean lastRow = false;
	public boolean lastCol = false;
	public boolean bandRow = false;
	public boolean bandCol = false;
	/**
	 * Each fill child goes into its own field. If several different fills appear, all of them are
	 * kept, and a repeated fill replaces the earlier one.
	 */
	public NoFillProperties noFill;
	public SolidColorFillProperties solidFill;
	public GradientFillHandler gradFill;
	public BlipFillProperties blipFill;
	public PatternFillProperties pattFill;
	public GroupFillProperties grpFill;
	/**
	 * effectLst and effectDag are likewise separate slots, each built from its own node type.
	 */
	public EffectList effectLst;
	public EffectContainer effectDag;
	/**
	 * tableStyle and tableStyleId are parsed into different node types, TableStyle and GuidType,
	 * and can both be set.
	 */
	public TableStyle tableStyle;
	public GuidType tableStyleId;
	public OfficeArtExtensionList extensionList;
	
	@Override
	public final void readAttributes(Attributes attributes)
	{
		String rtl = attributes.getValue("rtl");
		if(rtl != null)
		{
			// Boolean parsing ignores case and also accepts "1": rtl="1" or rtl="True" sets true,
			// while rtl="0" or rtl="false" sets false. The same rule holds for the six flags
			// below.
			this.rtl = (Boolean.parseBoolean(rtl) || "1".equals(rtl));
		}
		
		String firstRow = attributes.getValue("firstRow");
		if(firstRow != null)
		{
			this.firstRow = (Boolean.parseBoolean(firstRow) || "1".equals(firstRow));
		}
		
		String firstCol = attributes.getValue("firstCol");
		if(firstCol != null)
		{
			this.firstCol = (Boolean.parseBoolean(firstCol) || "1".equals(firstCol));
		}
		
		String lastRow = attributes.getValue("lastRow");
		if(lastRow != null)
		{
			this.lastRow = (Boolean.parseBoolean(lastRow) || "1".equals(lastRow));
		}
		
		String lastCol = attributes.getValue("lastCol");
		if(lastCol != null)
		{
			this.lastCol = (Boolean.parseBoolean(lastCol) || "1".equals(lastCol));
		}
		
		String bandRow = attributes.getValue("bandRow");
		if(bandRow != null)
		{
			this.bandRow = (Boolean.parseBoolean(bandRow) || "1".equals(bandRow));
		}
		
		String bandCol = attributes.getValue("bandCol");
		if(bandCol != null)
		{
			this.bandCol = (Boolean.parseBoolean(bandCol) || "1".equals(bandCol));
		}
	}
	
	@Override
	public final XmlNode createChild(String qName)
	{
		// Every branch assigns both the field and result, and an unknown name throws instead, so a
		// null is never returned.
		final XmlNode result;
		
		if("noFill".equals(qName))
		{
			noFill = new NoFillProperties();
			result = noFill;
		}
		else if("solidFill".equals(qName))
		{
			solidFill = new SolidColorFillProperties();
			result = solidFill;
		}
		else if("gradFill".equals(qName))
		{
			gradFill = new GradientFillHandler();
			result = gradFill;
		}
		else if("blipFill".equals(qName))
		{
			blipFill = new BlipFillProperties();
			result = blipFill;
		}
		else if("pattFill".equals(qName))
		{
			pattFill = new PatternFillProperties();
			result = pattFill;
		}
		else if("grpFill".equals(qName))
		{
			grpFill = new GroupFillProperties();
			result = grpFill;
		}
		else if("effectLst".equals(qName))
		{
			effectLst = new EffectList();
			result = effectLst;
		}
		else if("effectDag".equals(qName))
		{
			effectDag = new EffectContainer();
			result = effectDag;
		}
		else if("tableStyle".equals(qName))
		{
			tableStyle = new TableStyle();
			result = tableStyle;
		}
		else if("tableStyleId".equals(qName))
		{
			tableStyleId = new GuidType();
			result = tableStyleId;
		}
		else if("extLst".equals(qName))
		{
			extensionList = new OfficeArtExtensionList();
			result = extensionList;
		}
		else
		{
			// The check runs after all known names, so it is reached only by names outside the
			// eleven listed above.
			throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TableProperties' sholdn't have child element '", qName, "'!"));
		}
		
		return result;
	}
}
