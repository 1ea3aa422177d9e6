/*
 * Parser node that reads nothing from its attributes and rejects every child element by throwing a
 * RuntimeException with its name.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class GroupFillProperties extends XmlNode {

   @Override
   public final void readAttributes(Attributes xmlProperties) {
   }

   @Override
   public final XmlNode createChild(String elementName) {
      throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_GroupFillProperties' sholdn't have child element '", elementName, "'!"));
   }
}
