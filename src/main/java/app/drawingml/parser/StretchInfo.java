/*
 * Parser node with no attributes whose only permitted child, fillRect, is parsed into a
 * RelativeRectParser kept in fillRect.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class StretchInfo extends XmlNode {
   public RelativeRectParser fillRect;

   @Override
   public final void readAttributes(Attributes xmlProperties) {
   }

   @Override
   public final XmlNode createChild(String elementName) {
      // A second fillRect replaces the first; any other child throws a RuntimeException.
      if ("fillRect".equals(elementName)) {
         fillRect = new RelativeRectParser();
         return fillRect;
      } else {
         throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_StretchInfoProperties' sholdn't have child element '", elementName, "'!"));
      }
   }
}
