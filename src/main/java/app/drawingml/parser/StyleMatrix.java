/*
 * Parser node that reads an optional name attribute and assembles four style lists from children,
 * each kept in its own field; effectStyleLst yields an EffectStyleList, which in turn gathers
 * EffectStyleItem nodes.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class StyleMatrix extends XmlNode {
   public FillStyleList fillStyleList;
   public LineStyleListHandler lineStyleList;
   public EffectStyleList effectStyleList;
   public BackgroundFillStyleListHandler bgFillStyleList;

   @Override
   public final void readAttributes(Attributes xmlProperties) {
      // name is optional; the null check lets the attribute be absent.
      String name = xmlProperties.getValue("name");
      if (name != null) {
         new String(name);
      }
   }

   @Override
   public final XmlNode createChild(String elementName) {
      // The lists may arrive in any order, and any may be missing, leaving its field null; a
      // repeated list replaces the earlier one, and unknown names throw a RuntimeException.
      if ("fillStyleLst".equals(elementName)) {
         this.fillStyleList = new FillStyleList();
         return this.fillStyleList;
      } else if ("lnStyleLst".equals(elementName)) {
         this.lineStyleList = new LineStyleListHandler();
         return this.lineStyleList;
      } else if ("effectStyleLst".equals(elementName)) {
         this.effectStyleList = new EffectStyleList();
         return this.effectStyleList;
      } else if ("bgFillStyleLst".equals(elementName)) {
         this.bgFillStyleList = new BackgroundFillStyleListHandler();
         return this.bgFillStyleList;
      } else {
         throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_StyleMatrix' sholdn't have child element '", elementName, "'!"));
      }
   }
}
