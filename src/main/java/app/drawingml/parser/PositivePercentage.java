/*
 * Parser node with no children that requires an integer val attribute.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class PositivePercentage extends XmlNode {

   @Override
   public final void readAttributes(Attributes xmlProperties) {
      // A missing or non-integer val makes Integer.parseInt throw NumberFormatException, for
      // example "50.5".
      Integer.parseInt(xmlProperties.getValue("val"));
   }

   @Override
   public final XmlNode createChild(String elementName) {
      throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_PositivePercentage' sholdn't have child element '", elementName, "'!"));
   }
}
