/*
 * Parser node for an element with no attributes and no children; any child element stops parsing
 * with a RuntimeException that names the child.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class AlphaFloorEffect extends XmlNode {

   @Override
   public final void readAttributes(Attributes xmlProperties) {
   }

   @Override
   public final XmlNode createChild(String elementName) {
      throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_AlphaFloorEffect' sholdn't have child element '", elementName, "'!"));
   }
}
