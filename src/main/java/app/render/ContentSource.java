/*
 * Declares what a writer asks of the content it renders: naming and attribute names, items, image
 * relationship ids, title and write context.
 */
package app.render;

import java.util.ArrayList;

public interface ContentSource
{
	String getName();
	String getIdAttributeName();
	boolean isInField();
	String lookupShapeName(int index);
	ArrayList getItems();
	String getImageRelationshipId(byte[] data);
	String getImageLinkRelationshipId(String s);
	WriteContext getContext();
	boolean isOpenXml();
	String getTitle();
	String getHrefAttributeName();
}
