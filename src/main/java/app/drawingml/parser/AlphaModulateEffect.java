/*
 * Parser node with no attributes whose only allowed child, cont, becomes an EffectContainer kept
 * in effectDag; any other child throws a RuntimeException.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class AlphaModulateEffect extends XmlNode {
   public EffectContainer effectDag;

   @Override
   public final void readAttributes(Attributes xmlProperties) {
   }

   @Override
   public final XmlNode createChild(String elementName) {
      // A repeated cont replaces the earlier container.
      if ("cont".equals(elementName)) {
         return this.effectDag = new EffectContainer();
      } else {
         throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_AlphaModulateEffect' sholdn't have child element '", elementName, "'!"));
      }
   }
}
