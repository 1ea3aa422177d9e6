/*
 * Parser node that builds two Color2 children, clrFrom into colorFrom and clrTo into colorTo, each
 * of which then accepts one of the six color elements.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class ColorChangeEffect extends XmlNode {
   public Color2 colorFrom;
   public Color2 colorTo;

   @Override
   public final void readAttributes(Attributes xmlProperties) {
      String useA = xmlProperties.getValue("useA");
      if (useA != null) {
         if (!Boolean.parseBoolean(useA) && !"1".equals(useA)) {
         }
      }
   }

   @Override
   public final XmlNode createChild(String elementName) {
      // The order of clrFrom and clrTo does not matter; a repeat replaces its field, and other
      // names throw a RuntimeException.
      if ("clrFrom".equals(elementName)) {
         this.colorFrom = new Color2();
         return this.colorFrom;
      } else if ("clrTo".equals(elementName)) {
         this.colorTo = new Color2();
         return this.colorTo;
      } else {
         throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_ColorChangeEffect' sholdn't have child element '", elementName, "'!"));
      }
   }
}
