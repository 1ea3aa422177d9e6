/*
 * Parses a table row. The required h attribute becomes height, each tc child becomes a TableCell
 * appended to cells in document order, and an extLst child is stored. Each new child is returned
 * to the caller, and any other child name throws.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class TableRow extends XmlNode
{
	public TableRow()
	{
		super();
	}
	
	/**
	 * Kept as a long, so values above the int range are still stored.
	 */
	public long height;		// Required attribute
	public OfficeArtExtensionList extensionList;
	
	public List cells = new ArrayList();
	
	@Override
	public final void readAttributes(Attributes attributes)
	{
		// A missing or non-integer h, for example h="12.5", makes Long.parseLong throw a
		// NumberFormatException.
		this.height = Long.parseLong(attributes.getValue("h"));
	}
	
	@Override
	public final XmlNode createChild(String qName)
	{
		if("tc".equals(qName))
		{
			TableCell cell;
			// The cell is appended before it is returned, so the row's list holds the same object
			// the caller fills.
			cells.add(cell = new TableCell());
			return cell;
		}
		else if("extLst".equals(qName))
		{
			extensionList = new OfficeArtExtensionList();
			return extensionList;
		}
		else
		{
			throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TableRow' sholdn't have child element '", qName, "'!"));
		}
	}
}
