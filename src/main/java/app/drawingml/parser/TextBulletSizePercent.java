/*
 * Parser node with no children that reads the val attribute into percent.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class TextBulletSizePercent extends XmlNode {
   /**
    * Stays 0 when val is absent.
    */
   public int percent;

   @Override
   public final void readAttributes(Attributes xmlProperties) {
      String val = xmlProperties.getValue("val");
      if (val != null) {
         // A value outside the int range or with a decimal point throws NumberFormatException.
         this.percent = Integer.parseInt(val);
      }
   }

   @Override
   public final XmlNode createChild(String elementName) {
      throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TextBulletSizePercent' sholdn't have child element '", elementName, "'!"));
   }
}
