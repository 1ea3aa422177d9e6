/*
 * Parser node holding the cx and cy attributes as width and height; Transform2D uses it for its
 * ext child.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class PositiveSize2D extends XmlNode {
   public long width;
   public long height;

   @Override
   public final void readAttributes(Attributes xmlProperties) {
      // Both attributes are required: absent or non-numeric values throw NumberFormatException.
      width = Long.parseLong(xmlProperties.getValue("cx"));
      height = Long.parseLong(xmlProperties.getValue("cy"));
   }

   @Override
   public final XmlNode createChild(String elementName) {
      throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_PositiveSize2D' sholdn't have child element '", elementName, "'!"));
   }
}
