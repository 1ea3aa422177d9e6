/*
 * Parser node with no attributes that keeps an effectLst child as EffectList and an effectDag
 * child as EffectContainer, each in its own field.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class EffectProperties extends XmlNode {
   public EffectList effectList;
   public EffectContainer effectDag;

   @Override
   public final void readAttributes(Attributes xmlProperties) {
   }

   @Override
   public final XmlNode createChild(String elementName) {
      // Both fields may be set if both elements appear; unknown children throw a RuntimeException.
      if ("effectLst".equals(elementName)) {
         return this.effectList = new EffectList();
      } else if ("effectDag".equals(elementName)) {
         return this.effectDag = new EffectContainer();
      }
      else {
         throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_EffectProperties' sholdn't have child element '", elementName, "'!"));
      }
   }
}
