/*
 * Parses a connector's locking flags. readAttributes turns each of the ten no* attributes into a
 * boolean field, and createChild accepts only an extension list child, which it stores and
 * returns. A flag whose attribute is absent keeps its false default.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class ConnectorLocking extends XmlNode
{
	public ConnectorLocking()
	{
		super();
	}
	
	/**
	 * Each flag starts false and only readAttributes changes it. Some field names differ from
	 * their attributes: noGroup is read from noGrp and noRotation from noRot.
	 */
	public boolean noGroup = false;
	public boolean noSelect = false;
	public boolean noRotation = false;
	public boolean noChangeAspect = false;
	public boolean noMove = false;
	public boolean noResize = false;
	public boolean noEditPoints = false;
	public boolean noAdjustHandles = false;
	public boolean noChangeArrowheads = false;
	public boolean noChangeShapeType = false;
	public OfficeArtExtensionList extensionList;

	@Override
	public final void readAttributes(Attributes attributes)
	{
		String noGrp = attributes.getValue("noGrp");
		if(noGrp != null)
		{
			// Accepts both boolean spellings. parseBoolean ignores case, so "true" and "TRUE" give
			// true, and the second test catches "1". "0", "false" or any other text give false,
			// for example noGrp="yes" gives false.
			this.noGroup = (Boolean.parseBoolean(noGrp) || "1".equals(noGrp));
		}
		
		String noSelect = attributes.getValue("noSelect");
		if(noSelect != null)
		{
			// The local variable has the same name as the field, so this. is needed to write the
			// field; the same holds for the later assignments that use this.
			this.noSelect = (Boolean.parseBoolean(noSelect) || "1".equals(noSelect));
		}
		
		String noRot = attributes.getValue("noRot");
		if(noRot != null)
		{
			// No this. is needed here because the local is named noRot and does not hide the
			// noRotation field.
			noRotation = (Boolean.parseBoolean(noRot) || "1".equals(noRot));
		}
		
		String noChangeAspect = attributes.getValue("noChangeAspect");
		if(noChangeAspect != null)
		{
			this.noChangeAspect = (Boolean.parseBoolean(noChangeAspect) || "1".equals(noChangeAspect));
		}
		
		String noMove = attributes.getValue("noMove");
		if(noMove != null)
		{
			this.noMove = (Boolean.parseBoolean(noMove) || "1".equals(noMove));
		}
		
		String noResize = attributes.getValue("noResize");
		if(noResize != null)
		{
			this.noResize = (Boolean.parseBoolean(noResize) || "1".equals(noResize));
		}
		
		String noEditPoints = attributes.getValue("noEditPoints");
		if(noEditPoints != null)
		{
			this.noEditPoints = (Boolean.parseBoolean(noEditPoints) || "1".equals(noEditPoints));
		}
		
		String noAdjustHandles = attributes.getValue("noAdjustHandles");
		if(noAdjustHandles != null)
		{
			this.noAdjustHandles = (Boolean.parseBoolean(noAdjustHandles) || "1".equals(noAdjustHandles));
		}
		
		String noChangeArrowheads = attributes.getValue("noChangeArrowheads");
		if(noChangeArrowheads != null)
		{
			this.noChangeArrowheads = (Boolean.parseBoolean(noChangeArrowheads) || "1".equals(noChangeArrowheads));
		}
		
		String noChangeShapeType = attributes.getValue("noChangeShapeType");
		if(noChangeShapeType != null)
		{
			this.noChangeShapeType = (Boolean.parseBoolean(noChangeShapeType) || "1".equals(noChangeShapeType));
		}
	}
	
	@Override
	public final XmlNode createChild(String qName)
	{
		// extLst is the only child name accepted; any other name throws before any field changes.
		if("extLst".equals(qName))
		{
			// The assignment's value is the new list, so it is stored and returned in one step; a
			// second extLst replaces the first.
			return extensionList = new OfficeArtExtensionList();
		}
		else
		{
			throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_ConnectorLocking' sholdn't have child element '", qName, "'!"));
		}
	}
}
