/*
 * Parser node that accepts no child elements and ignores its attributes, throwing a
 * RuntimeException that names any child it meets.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class GrayscaleEffect extends XmlNode {
   @Override
   public final void readAttributes(Attributes xmlProperties) {

   }

   @Override
   public final XmlNode createChild(String elementName) {
      throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_GrayscaleEffect' sholdn't have child element '", elementName, "'!"));
   }
}
