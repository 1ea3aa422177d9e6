/*
 * Parser node with no children that checks that the rad attribute is a whole number and reads the
 * grow flag.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class BlurEffect extends XmlNode {

   @Override
   public final void readAttributes(Attributes xmlProperties) {
      // rad is optional; when present it must fit in a long, or NumberFormatException stops
      // parsing, so "12.5" fails.
      String rad = xmlProperties.getValue("rad");
      if (rad != null) {
         Long.parseLong(rad);
      }
      String grow = xmlProperties.getValue("grow");
      if (grow != null) {
         if (!Boolean.parseBoolean(grow) && !"1".equals(grow)) {
         }
      }
   }

   @Override
   public final XmlNode createChild(String elementName) {
      throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_BlurEffect' sholdn't have child element '", elementName, "'!"));
   }
}
