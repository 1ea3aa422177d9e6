/*
 * Parser node with no children that reads the optional ref attribute; any child element throws a
 * RuntimeException naming it.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class EffectReference extends XmlNode {

   @Override
   public final void readAttributes(Attributes xmlProperties) {
      String ref = xmlProperties.getValue("ref");
      // ref is only read when present, so its absence is accepted.
      if (ref != null) {
         new String(ref);
      }
   }

   @Override
   public final XmlNode createChild(String elementName) {
      throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_EffectReference' sholdn't have child element '", elementName, "'!"));
   }
}
