/*
 * Parser node with no children that checks that the optional hue and amt attributes are integers.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class TintEffect extends XmlNode {

   @Override
   public final void readAttributes(Attributes xmlProperties) {
      String hue = xmlProperties.getValue("hue");
      if (hue != null) {
         // Either one may be absent; a present value that is not a valid int, such as "12.0",
         // throws NumberFormatException.
         Integer.parseInt(hue);
      }
      String amt = xmlProperties.getValue("amt");
      if (amt != null) {
         Integer.parseInt(amt);
      }
   }

   @Override
   public final XmlNode createChild(String elementName) {
      throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TintEffect' sholdn't have child element '", elementName, "'!"));
   }
}
